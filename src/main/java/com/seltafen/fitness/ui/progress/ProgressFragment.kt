/*
 * Shows the progress of one range: a list of cells from ProgressViewModel, a line chart and a
 * combined chart. The range comes from the arguments that newInstance sets. It is handed to the
 * view model before its LiveData is observed, and it also configures the workout delegate. Each
 * emission of cells replaces the whole list, and each emission of graph entries rebuilds both
 * charts. Tapping a check-in tagged for sharing opens the share screen in the overlay container.
 */
package com.seltafen.fitness.ui.progress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentProgressBinding
import com.seltafen.fitness.modules.checkin.models.CheckInHeaderModel
import com.seltafen.fitness.modules.checkin.models.ProgressFragmentBundle
import com.seltafen.fitness.modules.progress.viewmodel.ProgressViewModel
import com.seltafen.fitness.modules.progress.viewmodel.StatsRangeType
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.checkin.CheckInShareFragment
import com.seltafen.fitness.ui.checkin.adapter.delegates.CheckInHeaderDelegate
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.progress.adapter.DetailCellListener
import com.seltafen.fitness.ui.progress.adapter.delegate.StatsWorkoutDelegate
import com.seltafen.fitness.views.ChartUI
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The progress screen: the workout stats of the range, its charts and the check-in timeline. */
class ProgressFragment : BaseFragment<ProgressViewModel, FragmentProgressBinding>(), DetailCellListener {
    override val viewModel: ProgressViewModel by viewModel()
    /**
     * Read from the arguments on each access, falling back to WEEK when no name is stored. valueOf
     * throws on a name that matches no constant.
     */
    private val range get() = StatsRangeType.valueOf(requireArguments().getString(ARG_RANGE, StatsRangeType.WEEK.name))
    /**
     * Lazy because range needs the fragment's arguments, which requireArguments yields only once
     * they are set. The adapter is first built in viewInitialization.
     */
    private val adapter by lazy {
        ListDelegationAdapter<List<Cell>>(StatsWorkoutDelegate({}, range), CheckInHeaderDelegate(this))
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentProgressBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.rvProgress.layoutManager = LinearLayoutManager(requireContext())
        binding.rvProgress.adapter = adapter
        viewModel.range = range
        viewModel.cells.observe(viewLifecycleOwner) {
            adapter.items = it
            adapter.notifyDataSetChanged()
        }
        viewModel.graphEntries.observe(viewLifecycleOwner) { entries ->
            // Each setup adds its goal line; the one before goes.
            binding.lineChart.xAxis.removeAllLimitLines()
            ChartUI.setUpLineChart(
                requireContext(), binding.lineChart, entries, viewModel.workoutGoal.value, Colors.bg.card, null, Colors.bg.card
            )
            ChartUI.setUpCombinedChart(requireContext(), binding.combinedChart, entries)
        }
    }

    override fun onCheckIn(model: CheckInHeaderModel) {
        // Only cards whose target tag is the share screen's tag open it. A host that is not a
        // BaseActivity gets nothing, because the as? cast yields null.
        if (model.checkInCard.targetTag == CheckInShareFragment.TAG)
            (activity as? BaseActivity<*, *>)?.addFragments(
                CheckInShareFragment.newInstance(ProgressFragmentBundle(model.photos)),
                R.id.fl_content_overlay,
                overlay = true,
                addToBackStack = true
            )
    }

    companion object {
        private const val ARG_RANGE = "range"

        /**
         * The range is stored by name, the form that the range getter parses back with valueOf.
         */
        fun newInstance(range: StatsRangeType) = ProgressFragment().apply { arguments = bundleOf(ARG_RANGE to range.name) }
    }
}
