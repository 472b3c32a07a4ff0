package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.WorkoutDetailCardFooterCell
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailExerciseSeparatorDelegate.WorkoutDetailExerciseSeparatorViewHolder

/**
 * Adapter delegate for the rest footer of a workout card, drawn as the separator between exercises:
 * its rest and what it follows, e.g. "Rest 0:50 after last round"; a footer with
 * [WorkoutDetailCardFooterCell.hideSeparatorFooter] goes without the connector line.
 */
class WorkoutDetailCardFooterDelegate(
    val theme: Theme.Style = Theme.style
) : AbsListItemAdapterDelegate<WorkoutDetailCardFooterCell, Cell, WorkoutDetailExerciseSeparatorViewHolder>() {

    /**
     * Reuses the exercise separator's layout and view holder, so a rest footer looks like a
     * separator between exercises.
     */
    override fun onCreateViewHolder(parent: ViewGroup) = WorkoutDetailExerciseSeparatorViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.workout_detail_exercise_seperator, parent, false), theme
    )

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is WorkoutDetailCardFooterCell

    override fun onBindViewHolder(item: WorkoutDetailCardFooterCell, holder: WorkoutDetailExerciseSeparatorViewHolder, payloads: MutableList<Any>) {
        // The word for rest is read through the key "rest", with R.string.rest as its resource.
        val rest = holder.itemView.context.keyToString("rest", R.string.rest)
        // trim only takes spaces off the ends, e.g. an empty restAfterLastLabel gives "Rest 0:50".
        // The connector line shows unless hideSeparatorFooter.
        holder.bind("$rest ${item.label} ${item.restAfterLastLabel}".trim(), !item.hideSeparatorFooter)
    }
}
