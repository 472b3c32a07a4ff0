/*
 * Shows one chat group by merging two repository streams, the groups' details and the groups the
 * user is part of, into a single ChatGroupDetails value that ChatGroupDetailBinder draws. A change
 * to either stream rebuilds that value. Flipping the switch writes the mute state back through the
 * repository.
 */
package com.seltafen.fitness.ui.chat

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.seltafen.fitness.modules.chat.ChatGroupDetails
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.databinding.FragmentChatGroupDetailBinding
import com.seltafen.repository.core.ChatRepository

/** One chat group the user is part of: its picture or initials, name, description and mute switch. */
class ChatGroupDetailFragment : Fragment(R.layout.fragment_chat_group_detail) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentChatGroupDetailBinding.bind(view)
        // The id is read again each time the view is created, so a recreated view looks up the
        // same group.
        val groupId = requireArguments().getString(ARG_GROUP_ID).orEmpty()
        val details = MediatorLiveData<ChatGroupDetails>()
        // One observer serves both sources and ignores what it is passed. It reads the latest
        // value of each stream itself, so it acts the same whichever one changed. Until both
        // streams have data and the group is in the list, it sets nothing, and the screen keeps
        // its last value.
        val update = Observer<Any?> {
            val group = ChatRepository.groupDetails.value?.data()?.firstOrNull { it.id == groupId }
            val partOf = ChatRepository.groupPartOf.value?.data()
            if (group != null && partOf != null)
                details.value = ChatGroupDetails(group.image, group.name.orEmpty(), group.desc, partOf.isMute(groupId))
        }
        details.addSource(ChatRepository.groupDetails, update)
        details.addSource(ChatRepository.groupPartOf, update)
        // MediatorLiveData listens to its sources only while it has an active observer. Tying that
        // observer to the view's lifecycle stops updates once the view is gone.
        details.observe(viewLifecycleOwner, ChatGroupDetailBinder(binding, this))
        // Checked means notifications are on.
        binding.muteSwitch.setOnCheckedChangeListener { _, checked -> ChatRepository.setMute(groupId, !checked) }
    }

    companion object {
        private const val ARG_GROUP_ID = "group_id"

        /**
         * Stores the id under the key that onViewCreated reads.
         */
        fun newInstance(groupId: String) = ChatGroupDetailFragment().apply { arguments = bundleOf(ARG_GROUP_ID to groupId) }
    }
}
