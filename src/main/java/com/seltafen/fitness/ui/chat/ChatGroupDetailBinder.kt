/*
 * Renders a chat group's details into the group detail fragment's views each time it is invoked
 * with a ChatGroupDetails. Because it is a function type, it can be passed anywhere a
 * (ChatGroupDetails) -> Unit is expected. It chooses between the group image and an initials
 * placeholder, sets the name and description, and then configures the mute switch.
 */
package com.seltafen.fitness.ui.chat

import android.content.res.ColorStateList
import android.graphics.Color

import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.chat.ChatGroupDetails
import com.seltafen.fitness.support.utils.initials
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.databinding.FragmentChatGroupDetailBinding
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.R

internal class ChatGroupDetailBinder(private val binding: FragmentChatGroupDetailBinding,
                                     private val fragment: ChatGroupDetailFragment
) : (ChatGroupDetails) -> Unit {
    override fun invoke(details: ChatGroupDetails) {
        // A null or empty image falls back to the group name's initials. Both views are toggled in
        // each branch, so a later call with the other case leaves only one of them showing.
        if (details.groupImage.isNullOrEmpty()) {
            binding.placeholderInitials.setContent(
                TextContent(
                    initials(details.groupName, 3),
                    Font.title.bh40.font,
                    Colors.fg.gray
                )
            )

            Visibility(true, binding.placeholderInitials)
            Visibility(false, binding.ivGroupImage)

        } else {
            Visibility(false, binding.placeholderInitials)
            Visibility(true, binding.ivGroupImage)
            binding.ivGroupImage.loadImage(details.groupImage)
        }


        binding.groupNameTv.setContent(
            TextContent(
                details.groupName,
                Appearance.sheet.title,
                Colors.fg.primary
            )
        )

        binding.groupDescTv.setContent(
            TextContent(
                details.groupDesc,
                Appearance.sheet.detail,
                Colors.fg.dark
            )
        )

        // The label reads as the action the switch offers: an unmuted group shows the mute key
        // text, a muted one the unmute key. Without a context both resolve to null.
        binding.muteSwitch.setContent(
            TextContent(
                if(!details.isMute) fragment.context?.keyToString("groupMuteCTA", R.string.groupMuteCTA) else fragment.context?.keyToString("groupUnMuteCTA", R.string.groupUnMuteCTA),
                Appearance.list.cta,
                Colors.fg.primary
            )
        )

        // The tints are reapplied on every call, so the track always takes the current theme's
        // switch color.
        binding.muteSwitch.trackTintList = ColorStateList.valueOf(Colors.switchTint)
        binding.muteSwitch.thumbTintList = ColorStateList.valueOf(Color.WHITE)
        // Checked means not muted, the inverse of isMute. With isMute false, the switch is on and
        // its label offers to mute.
        binding.muteSwitch.isChecked= !details.isMute
    }
}
