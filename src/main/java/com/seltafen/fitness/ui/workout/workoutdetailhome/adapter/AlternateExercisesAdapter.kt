/*
 * Shows alternate exercises through a single delegate that renders WorkoutDetailCardExerciseCell
 * rows and passes exercise and info taps straight to the caller's lambdas. Callers push lists
 * through submit, and the async differ compares each new list with the previous one using the
 * callback below.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter

import androidx.recyclerview.widget.DiffUtil
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardExerciseDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

class AlternateExercisesAdapter(
    onExerciseClick: (WorkoutDetailCardExerciseCell) -> Unit,
    onInfoClick: ((WorkoutDetailCardExerciseCell) -> Unit),
    diffCallback: DiffUtil.ItemCallback<Cell> = AlternateExerciseDiffCallback()
) : AsyncListDifferDelegationAdapter<Cell>(diffCallback) {
    /**
     * Both checks use equals, so a cell whose content changed counts as a removal plus an
     * insertion rather than an in-place change.
     */
    class AlternateExerciseDiffCallback : DiffUtil.ItemCallback<Cell>() {
        override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean =
            oldItem == newItem
    }

    init {
        delegatesManager.apply {
            addDelegate(
                WorkoutDetailCardExerciseDelegate(
                    theme = Theme.style,
                    onExerciseClick = onExerciseClick,
                    onAltClicked = null,
                    onInfoClicked = onInfoClick
                )
            )
        }
    }

    /**
     * Handing over the same list instance again does nothing, because the differ skips identical
     * references; pass a new list to trigger an update.
     */
    fun submit(list: List<Cell>) {
        items = list
    }

}
