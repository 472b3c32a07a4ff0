/*
 * Builds the workout detail page inside WorkoutActivity from the view model it shares with that
 * activity. Three LiveData streams fill the title and two lazily built adapters, and the tab bar
 * swaps which adapter the one list shows. Exercise taps open the detail sheet on the parent
 * fragment manager, and alternate taps go through the view model to the alternates sheet. Log rows
 * open the rep/weight editor as an overlay in R.id.workout_details. The start button asks the
 * activity to start the workout.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentWorkoutDetailBinding
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.workout.OnAdvanceModeOptions
import com.seltafen.fitness.ui.workout.RepWeightEditFragment
import com.seltafen.fitness.ui.workout.WorkoutActivity
import com.seltafen.fitness.ui.workout.exercisedetail.ExerciseDetailSheetFragment
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.WorkoutDetailAdapter
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.WorkoutLogAdapter
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.OnTabSelectListener
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.show
import com.seltafen.fitness.views.FDTab
import com.seltafen.fitness.views.FDTabBar
import com.seltafen.fitness.views.tabbedConfig
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A workout's detail: its name, a "Workout" tab with the prescribed groups and exercises (each
 * opening its detail and, with alternates, the alternates sheet) and a "Log" tab with the sets
 * logged on the day (each opening the rep/weight editor), and the button that starts the workout.
 */
class WorkoutDetailHomeFragment : BaseFragment<WorkoutDetailViewModel, FragmentWorkoutDetailBinding>(),
    OnTabSelectListener, OnAdvanceModeOptions {
    /**
     * Shared with WorkoutActivity, which calls load on it. This fragment only observes, so its
     * lists fill from that one load.
     */
    override val viewModel: WorkoutDetailViewModel by sharedViewModel()

    /**
     * Lazy, so each adapter is made once per fragment and reused when the view is rebuilt. The
     * alternates click asks the view model for the cell's alternates, and the sheet shows only
     * through the callback the view model invokes.
     */
    private val workoutAdapter by lazy {
        WorkoutDetailAdapter(this, this, { showDetail(it.exerciseRef) }) { cell ->
            viewModel.alternatesFor(cell) { AlternateExercisesFragment.instance(it).show(parentFragmentManager, ALTERNATES) }
        }
    }
    private val logAdapter by lazy { WorkoutLogAdapter(::onAddLogs) }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentWorkoutDetailBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        // Index 0 preselects the workout tab, and onTabSelected compares the tab ids given here.
        binding.tabs.setItems(
            listOf(FDTab(TAB_WORKOUT, getString(R.string.workout)), FDTab(TAB_LOG, getString(R.string.logTab))),
            tabbedConfig(FDTabBar.TextSize.Regular, layoutType = FDTabBar.LayoutType.Auto), 0, ::onTabSelected
        )
        // Only a WorkoutActivity host can start the workout; under any other activity the button
        // does nothing.
        binding.btnStart.setOnClickListener { (activity as? WorkoutActivity)?.startWorkout() }
        viewModel.workoutLiveData.observe(viewLifecycleOwner) {
            binding.tvTitle.setContent(TextContent(it.nameLocalized, Appearance.detail.title, Colors.fg.primary))
        }
        // Both adapters receive their cells whichever tab is showing, so switching tabs shows
        // current data without another load.
        viewModel.cellsLiveData.observe(viewLifecycleOwner, workoutAdapter::show)
        viewModel.userRepsCellsLiveData.observe(viewLifecycleOwner, logAdapter::show)
    }

    private fun onTabSelected(tab: FDTab) {
        // Any tab other than the log tab shows the workout cells.
        _binding?.rvWorkout?.adapter = if (tab.id == TAB_LOG) logAdapter else workoutAdapter
    }

    override fun onRpeInfoClicked() = message(getString(R.string.rpe), getString(R.string.rpeInfo))

    override fun onNotes(cell: WorkoutDetailCardHeaderCell) = message(getString(R.string.notes), cell.notes)

    /** Opens the rep/weight editor of the exercise over this screen. */
    override fun onAddLogs(cell: WorkoutUserRepCell) {
        (activity as? BaseActivity<*, *>)?.addFragments(
            RepWeightEditFragment.instance(cell.exerciseRef, cell.groupIndex, cell.exIndexInGroup),
            R.id.workout_details, overlay = true, addToBackStack = true
        )
    }

    override fun onViewDetails(cell: WorkoutUserRepCell) = showDetail(cell.exerciseRef)

    // Previous logs and alternates are the live workout's advanced-mode options; this screen has neither.
    override fun onPrevLogs(cell: WorkoutUserRepCell) = Unit

    override fun onAlternates(cell: WorkoutUserRepCell) = Unit

    /**
     * The sheet is shown on the parent manager, so its parentFragment is not a LiveWorkoutFragment
     * and closing it resumes nothing.
     */
    private fun showDetail(exerciseRef: String) =
        ExerciseDetailSheetFragment.instance(exerciseRef).show(parentFragmentManager, DETAIL)

    private fun message(title: String, text: String?) {
        // The null listener means OK only closes the dialog. A null note gives a dialog with only
        // its title.
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(text).setPositiveButton(R.string.okay, null).show()
    }

    private companion object {
        const val TAB_WORKOUT = "workout"
        const val TAB_LOG = "log"
        const val ALTERNATES = "alternates"
        const val DETAIL = "exercise_detail"
    }
}
