/*
 * Lets the user share a check-in as plain text through the system chooser: the first photo's
 * address plus the metrics they tick. The photos come from the fragment arguments. The check-in is
 * the one whose id equals the first photo's date. The metric rows are built from the view model's
 * check-ins. Tapping the title opens the date picker as an overlay, whose fragment result
 * overwrites the photos argument and rebuilds the rows. Each ticked state lives in its
 * ShareOverlayModel, which the adapter shows and this fragment reads when sharing.
 */
package com.seltafen.fitness.ui.checkin

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentCheckInStepBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.checkin.delegate.ShareOverlayCell
import com.seltafen.fitness.modules.checkin.models.ProgressFragmentBundle
import com.seltafen.fitness.modules.checkin.models.ShareOverlayModel
import com.seltafen.fitness.modules.progress.viewmodel.ProgressViewModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.checkin.adapter.CheckInShareAdapter
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.data.CheckIn
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The check-in share step: the check-in photos in its arguments' [ProgressFragmentBundle], and the
 * metrics the user picks to show with them, those the check-in has a value for; its button shares the
 * photo's address and those metrics. Its title opens the select-date step, which picks the check-in
 * whose photos are shared.
 */
class CheckInShareFragment : BaseFragment<ProgressViewModel, FragmentCheckInStepBinding>(),
    CheckInShareAdapter.ShareOverlayListener {
    override val viewModel: ProgressViewModel by viewModel()
    private val adapter = CheckInShareAdapter(this)
    /**
     * This getter and the two below read the arguments on every access, so they follow the bundle
     * once a picked date replaces it.
     */
    private val photos get() = requireArguments().getParcelable<ProgressFragmentBundle>(ARG_PHOTOS)!!
    /**
     * The check-in's id is taken from the first photo's date. With no photos it is null, and no
     * check-in matches.
     */
    private val day get() = photos.imagesList.firstOrNull()?.date
    private val photo get() = photos.imagesList.firstOrNull()?.url
    /** Each metric's option and the check-in's value of it. */
    private var metrics = emptyList<Pair<ShareOverlayModel, Any?>>()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCheckInStepBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.rvItems.layoutManager = LinearLayoutManager(requireContext())
        binding.rvItems.adapter = adapter
        Visibility(true, binding.ivPhoto, binding.tvMetrics, binding.btnShare)
        binding.btnShare.setOnClickListener { share() }
        // Opens the picker over this screen, passing the current day so the picker marks it. With
        // addToBackStack, back returns here.
        binding.tvTitle.setOnClickListener {
            (activity as? BaseActivity<*, *>)?.addFragments(
                SelectCheckInFragment.newInstance(day), R.id.fl_content_overlay, overlay = true, addToBackStack = true
            )
        }
        // The picker's result replaces the photos argument. The rows are then rebuilt from the
        // check-ins already loaded, since the view model need not emit again. Tying the listener
        // to the view's lifecycle removes it with the view.
        parentFragmentManager.setFragmentResultListener(SelectCheckInFragment.REQUEST, viewLifecycleOwner) { _, result ->
            requireArguments().putParcelable(ARG_PHOTOS, result.getParcelable<ProgressFragmentBundle>(ARG_PHOTOS))
            show(viewModel.checkIns.value)
        }
        // LiveData hands over its current value when the observer becomes active, so the screen is
        // built at once if check-ins are already loaded.
        viewModel.checkIns.observe(viewLifecycleOwner, ::show)
    }

    private fun show(checkIns: List<CheckIn>?) {
        // A null list counts as empty. With no matching check-in, checkIn is null and no metric
        // has a value.
        val checkIn = checkIns.orEmpty().firstOrNull { it.id == day }
        // Turns the day id from the repository's day pattern into a short month, day and year form
        // for the title.
        val date = DateHelper.formatDate(PlanRepository.DAY_PATTERN, "MMM dd, yyyy", day)
        _binding?.tvTitle?.setContent(TextContent(getString(R.string.check_in_photos_of, date), Appearance.form.title, Colors.fg.primary))
        _binding?.ivPhoto?.loadImage(photo)
        // Every key found in any check-in gets one row, with duplicates removed and keys in sorted
        // order. For example, check-ins with keys {a, b} and {b, c} give rows a, b, c. The third
        // model argument records whether the current check-in has a value for that key. New models
        // are made on each call, so ticks from before are not carried over.
        metrics = checkIns.orEmpty().flatMap { it.measurements.keys }.distinct().sorted().map { key ->
            val text = requireContext().keyToString(key).replaceFirstChar { it.uppercase() }
            val value = checkIn?.measurements?.get(key)
            ShareOverlayModel(text, null, value != null) to value
        }
        // Each cell wraps the very model kept in metrics. Toggling a model from a row therefore
        // changes what selected() reads.
        adapter.items = metrics.map { ShareOverlayCell(it.first) }
        adapter.notifyDataSetChanged()
        // Refreshes the preview text to match the rebuilt rows.
        showSelected()
    }

    override fun onOverlayClick(position: Int, model: ShareOverlayModel) {
        // Toggles the model in place, then redraws only that row and rebuilds the preview from all
        // models.
        model.isSelected = !model.isSelected
        adapter.notifyItemChanged(position)
        showSelected()
    }

    /** The selected metrics, "name: value" each. */
    private fun selected() = metrics.filter { it.first.isSelected }.map { "${it.first.displayText}: ${it.second}" }

    /**
     * Lists the selected lines one per line. This is the same text share() sends, minus the photo
     * address.
     */
    private fun showSelected() {
        _binding?.tvMetrics?.setContent(TextContent(selected().joinToString("\n"), Appearance.form.label, Colors.fg.primary))
    }

    /** Hands the selected metrics and the photo's address on through the share sheet. */
    private fun share() {
        // Metric lines come first, then the photo's address when there is one. For example, two
        // ticked metrics and a photo give three lines. With nothing ticked and no photo, the text
        // is empty.
        val text = (selected() + listOfNotNull(photo)).joinToString("\n")
        // The chooser asks for a target app each time. A null title leaves the system's default.
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
    }

    companion object {
        const val TAG = "check_in_share"
        /**
         * Public because SelectCheckInFragment puts its result's photos under this same key.
         */
        const val ARG_PHOTOS = "photos"

        fun newInstance(photos: ProgressFragmentBundle) = CheckInShareFragment().apply { arguments = bundleOf(ARG_PHOTOS to photos) }
    }
}
