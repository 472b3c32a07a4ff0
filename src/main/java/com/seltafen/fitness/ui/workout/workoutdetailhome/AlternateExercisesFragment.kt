/*
 * Bottom sheet that shows alternate exercise cells passed in its arguments and lets the user pick
 * one or open its details. Cells travel in the argument bundle under ALT_EXERCISE_CELLS and reach
 * the adapter in onViewCreated. Each row tap goes to onExerciseSelected or startExerciseDetail. By
 * default a choice dismisses the sheet and forwards the cell to the shared workout detail view
 * model; subclasses replace the selection and title.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogAlternateExerciseBinding
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.workout.exercisedetail.ExerciseDetailSheetFragment
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.AlternateExercisesAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.ArrayList

open class AlternateExercisesFragment :
    BaseBottomSheetFragment<DialogAlternateExerciseBinding>(), FragmentNavigation {

    /**
     * sharedViewModel scopes this to the activity, so the sheet and the screen that opened it
     * share one instance.
     */
    val viewModel by sharedViewModel<WorkoutDetailViewModel>()

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogAlternateExerciseBinding {
        return DialogAlternateExerciseBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding?.let {
            it.root.setBackgroundColor(Colors.bg.card)

            // The first callback handles a choice and goes through the open onExerciseSelected, so
            // subclasses can override it. The second always opens details.
            val alternateExercisesAdapter = AlternateExercisesAdapter({ cell ->
                onExerciseSelected(cell)
            }, { cell ->
                startExerciseDetail(cell.exerciseRef)
            })

            it.recyclerView.adapter = alternateExercisesAdapter

            val excells = requireArguments().getParcelableArrayList<WorkoutDetailCardExerciseCell>(
                ALT_EXERCISE_CELLS
            )
            // If the key is absent, nothing is submitted and the list stays empty.
            excells?.let {
                alternateExercisesAdapter.submit(it)
            }
        }
    }

    protected open fun setTitle(s: String) {
        // A title set while no binding exists is silently dropped.
        _binding?.title?.text = s
    }

    open fun onExerciseSelected(cell: WorkoutDetailCardExerciseCell) {
        // The sheet is dismissed before the cell goes to the view model.
        dismiss()
        viewModel.switchToAlternate(cell)
    }

    protected fun startExerciseDetail(exerciseRef: String) {
        // Shown on the parent manager, the detail sheet is a sibling of this sheet rather than its
        // child.
        ExerciseDetailSheetFragment.instance(exerciseRef)
            .show(parentFragmentManager, "javaClass")
    }

    companion object {
        /**
         * Unlike the picker's factory, no view-only flag is stored.
         */
        fun instance(cells: ArrayList<WorkoutDetailCardExerciseCell>): AlternateExercisesFragment {
            val f = AlternateExercisesFragment()
            val b = Bundle().also {
                it.putParcelableArrayList(ALT_EXERCISE_CELLS, cells)
            }
            f.arguments = b
            return f
        }

        const val ALT_EXERCISE_CELLS = "key_alt_ex_cells"
    }
}
