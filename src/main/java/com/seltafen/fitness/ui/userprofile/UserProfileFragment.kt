/*
 * Lists the user's profile cells: the questionnaire header, the purchases and the connected
 * trackers, each drawn by its own delegate. Cells arrive from profileLiveData, and
 * viewInitialization hands them to one shared adapter. When the header reports a complete-profile
 * click, CompleteProfileFragment opens in the host's overlay container.
 */
package com.seltafen.fitness.ui.userprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentUserProfileBinding
import com.seltafen.fitness.modules.profile.viewmodel.ProfileViewModel
import com.seltafen.fitness.onboarding.CompleteProfileFragment
import com.seltafen.fitness.profile.delegates.ConnectedAppDelegate
import com.seltafen.fitness.profile.delegates.OnCompleteProfileClickListener
import com.seltafen.fitness.profile.delegates.QuestionnaireHeaderItemDelegate
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.userprofile.delegate.UserPurchasesDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The user's profile: the header with the user's details, the active plan and the fitness trackers.
 * It is shown over the screen in the home's overlay container.
 */
class UserProfileFragment : BaseFragment<ProfileViewModel, FragmentUserProfileBinding>(), OnCompleteProfileClickListener {
    override val viewModel: ProfileViewModel by viewModel()

    /**
     * Built when the fragment is constructed, since none of its delegates needs the view or the
     * arguments. As a property it outlives each view and is set on the new recycler view in
     * viewInitialization.
     */
    private val adapter = ListDelegationAdapter<List<Cell>>(
        QuestionnaireHeaderItemDelegate(this),
        UserPurchasesDelegate(),
        // A tracker's state is read when its row is bound: a tap reads it again.
        ConnectedAppDelegate { cell -> notifyChanged(cell) }
    )

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentUserProfileBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.rvProfile.layoutManager = LinearLayoutManager(requireContext())
        binding.rvProfile.adapter = adapter
        viewModel.profileLiveData.observe(viewLifecycleOwner) { state ->
            if (state is DataState.Success) {
                adapter.items = state.data
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun notifyChanged(cell: Cell) {
        // indexOf matches by equals. A cell no longer in the list gives -1 and is skipped, and a
        // null list does nothing.
        adapter.items?.indexOf(cell)?.takeIf { it >= 0 }?.let(adapter::notifyItemChanged)
    }

    /**
     * The cast requires the host to be a BaseActivity. The form is added to the back stack, so
     * back returns to the profile.
     */
    override fun onCompleteProfileClicked() {
        (activity as BaseActivity<*, *>).addFragments(
            CompleteProfileFragment(),
            R.id.fl_content_overlay,
            overlay = true,
            addToBackStack = true
        )
    }
}
