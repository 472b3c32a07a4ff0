/*
 * Adds a separator row between exercises in a delegate-driven RecyclerView, optionally carrying a
 * note and a vertical connector line. The delegate claims WorkoutDetailExerciseSeparatorCell
 * items, inflates the separator layout and passes only the cell's notes and line flag to the
 * holder. On each bind the holder colors the line, sets the visibility of the note text and the
 * line, and writes the note text with a gray body style.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.WorkoutDetailExerciseSeperatorBinding
import com.seltafen.fitness.modules.workout.WorkoutDetailExerciseSeparatorCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.toggleVisibility
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The theme given here is forwarded to every holder and used for the note's text color.
 */
class WorkoutDetailExerciseSeparatorDelegate(
    val theme: Theme.Style = Theme.style
) : AbsListItemAdapterDelegate<WorkoutDetailExerciseSeparatorCell, Cell, WorkoutDetailExerciseSeparatorDelegate.WorkoutDetailExerciseSeparatorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): WorkoutDetailExerciseSeparatorViewHolder {
        return WorkoutDetailExerciseSeparatorViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.workout_detail_exercise_seperator,
                parent,
                false
            ), theme
        )
    }

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is WorkoutDetailExerciseSeparatorCell
    }

    override fun onBindViewHolder(
        item: WorkoutDetailExerciseSeparatorCell,
        holder: WorkoutDetailExerciseSeparatorViewHolder,
        payloads: MutableList<Any>
    ) {
        // Only these two fields of the cell reach the view; the rest of the cell is not read here.
        holder.bind(item.notes, item.showVerticalLine)
    }

    class WorkoutDetailExerciseSeparatorViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        private val workoutDetailExerciseSeperatorBinding: WorkoutDetailExerciseSeperatorBinding = WorkoutDetailExerciseSeperatorBinding.bind(
            itemView
        )
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Both visibilities are set on every call so recycled rows do not keep a previous row's
         * state.
         */
        fun bind(notes: String?, showVerticalLine: Boolean) {
            workoutDetailExerciseSeperatorBinding.vVerticalBar.setBackgroundColor(
                Colors.connectorLine()
            )
            // A null note gives null == true, which is false, and "" gives false, so the text
            // shows only when notes has at least one character; a note of two spaces still counts.
            workoutDetailExerciseSeperatorBinding.tvExerciseSeparator.toggleVisibility(
                notes?.length?.let { it > 0 } == true
            )
            // The line's visibility comes straight from the cell, independent of whether a note is
            // present.
            workoutDetailExerciseSeperatorBinding.vVerticalBar.toggleVisibility(
                showVerticalLine
            )
            // The text is written even when the view has just been hidden, so a null or empty note
            // still replaces any earlier text.
            workoutDetailExerciseSeperatorBinding.tvExerciseSeparator.setContents(
                TextContent(
                    notes,
                    style = Appearance.detail.body,
                    textColor = Colors.fg.gray(theme)
                )
            )
        }
    }
}
