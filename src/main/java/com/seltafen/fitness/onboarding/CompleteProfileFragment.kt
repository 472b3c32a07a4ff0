/*
 * Runs the profile-completion step as one RecyclerView fed by ProfileViewModel's onboarding data
 * and drawn by three delegates: measurement rows, photo slots and a save button. A photo tap
 * remembers its slot in pickingFor, then opens the system image picker. The picked URI string goes
 * to the view model for that slot, and a delete sends null. Save asks the view model to store the
 * tracks, then pops this step.
 */
package com.seltafen.fitness.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.seltafen.fitness.databinding.FragmentCompleteProfileBinding
import com.seltafen.fitness.modules.profile.onboarding.cell.PhotoCell
import com.seltafen.fitness.modules.profile.viewmodel.ProfileViewModel
import com.seltafen.fitness.profile.delegates.SaveTracksDelegate
import com.seltafen.fitness.profile.delegates.TrackMeasurementItemDelegate
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The onboarding step that completes the profile: the measurements to track, stored on save, which
 * closes the step, and the progress photos, stored as each is picked or deleted.
 */
class CompleteProfileFragment : BaseFragment<ProfileViewModel, FragmentCompleteProfileBinding>() {
    /**
     * Resolved through Koin, scoped to this fragment.
     */
    override val viewModel: ProfileViewModel by viewModel()

    /** The slot the photo being picked goes to. */
    private var pickingFor: PhotoCell? = null

    /**
     * The launcher is registered as a field initializer because the result API requires
     * registration before the fragment is started. pickingFor isn't saved with instance state, so
     * a result reaching a recreated fragment is dropped.
     */
    private val pickPhoto = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val cell = pickingFor ?: return@registerForActivityResult
        // A cancelled pick returns a null URI and leaves the slot unchanged.
        uri?.let { viewModel.setPhoto(cell, it.toString()) }
    }

    /**
     * Built once per fragment instance and reused across view recreations; its items are replaced
     * whole on every successful state.
     */
    private val adapter = ListDelegationAdapter<List<Cell>>(
        TrackMeasurementItemDelegate(),
        PhotoDelegate(
            onClick = { cell ->
                pickingFor = cell
                pickPhoto.launch("image/*")
            },
            onPhotoDelete = { cell -> viewModel.setPhoto(cell, null) }
        ),
        SaveTracksDelegate {
            // The save isn't awaited: the step closes right after the request is handed to the
            // view model.
            viewModel.saveTracks()
            parentFragmentManager.popBackStack()
        }
    )

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCompleteProfileBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Nothing is set up when the binding is already gone.
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.offPrimary)
        binding.rvOnboarding.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOnboarding.adapter = adapter
        // Only Success states change the list, so Loading keeps the rows already shown. A full
        // notifyDataSetChanged is used because the whole item list is replaced.
        viewModel.onboardingLiveData.observe(viewLifecycleOwner) { state ->
            if (state is DataState.Success) {
                adapter.items = state.data
                adapter.notifyDataSetChanged()
            }
        }
    }
}
