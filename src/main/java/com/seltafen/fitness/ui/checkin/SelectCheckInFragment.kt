/*
 * Lists the completed check-ins from the view model, highest id first, and marks the date passed
 * in as selected. Tapping a row stores its id as the new selected date and redraws the list. It
 * then posts the check-in's photos, each paired with that id, as a fragment result under REQUEST
 * for the share step. Rows stay in the same order as shown, so a tapped position maps straight
 * back to its check-in.
 */
package com.seltafen.fitness.ui.checkin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentCheckInStepBinding
import com.seltafen.fitness.modules.checkin.delegate.ShareOverlayCell
import com.seltafen.fitness.modules.checkin.models.PhotoModel
import com.seltafen.fitness.modules.checkin.models.ProgressFragmentBundle
import com.seltafen.fitness.modules.checkin.models.ShareOverlayModel
import com.seltafen.fitness.modules.progress.viewmodel.ProgressViewModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.checkin.adapter.SelectCheckInAdapter
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.data.CheckIn
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The select-date step: the completed check-ins' dates, those with photos to pick. The picked one's
 * photos go back to the share step as the [REQUEST] result.
 */
class SelectCheckInFragment : BaseFragment<ProgressViewModel, FragmentCheckInStepBinding>(),
    SelectCheckInAdapter.ShareOverlayListener {
    override val viewModel: ProgressViewModel by viewModel()
    private val adapter = SelectCheckInAdapter(this)
    /**
     * The check-ins behind the rows, in row order; onOverlayClick indexes into it by position.
     */
    private var shown = emptyList<CheckIn>()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCheckInStepBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.tvTitle.setContent(TextContent(getString(R.string.check_in_select_date), Appearance.form.title, Colors.fg.primary))
        binding.rvItems.layoutManager = LinearLayoutManager(requireContext())
        binding.rvItems.adapter = adapter
        viewModel.checkIns.observe(viewLifecycleOwner) { checkIns ->
            shown = checkIns.filter { it.completed }.sortedByDescending { it.id }
            show()
        }
    }

    private fun show() {
        // The selected date is kept in the arguments, which the fragment saves, so show() can be
        // rerun after a tap without other state.
        val selected = requireArguments().getString(ARG_DATE)
        adapter.items = shown.map {
            val date = DateHelper.formatDate(PlanRepository.DAY_PATTERN, "MMM dd, yyyy", it.id)
            // A row is marked as selected when its id equals the stored date; whether the check-in
            // has photos is passed to the model too.
            ShareOverlayCell(ShareOverlayModel(null, date, it.photos.isNotEmpty(), it.id == selected))
        }
        adapter.notifyDataSetChanged()
    }

    override fun onOverlayClick(position: Int, model: ShareOverlayModel) {
        // getOrNull gives null for a position outside shown, and then the tap is dropped.
        val checkIn = shown.getOrNull(position) ?: return
        // The date is stored before show() runs, so the redraw marks the tapped row.
        requireArguments().putString(ARG_DATE, checkIn.id)
        show()
        // The share step takes the first photo's date as the check-in id. A check-in without
        // photos sends an empty list, which leaves that step with no check-in to match.
        parentFragmentManager.setFragmentResult(
            REQUEST,
            bundleOf(CheckInShareFragment.ARG_PHOTOS to ProgressFragmentBundle(checkIn.photos.map { PhotoModel(it, checkIn.id) }))
        )
    }

    companion object {
        const val REQUEST = "check_in_date"
        private const val ARG_DATE = "date"

        /**
         * A null date leaves no row marked.
         */
        fun newInstance(date: String?) = SelectCheckInFragment().apply { arguments = bundleOf(ARG_DATE to date) }
    }
}
