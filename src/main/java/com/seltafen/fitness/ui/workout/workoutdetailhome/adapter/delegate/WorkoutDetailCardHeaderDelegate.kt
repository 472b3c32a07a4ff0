/*
 * Renders the header row of a workout card in a RecyclerView built from adapter delegates. The
 * delegate claims WorkoutDetailCardHeaderCell items, inflates the header layout and passes each
 * bound cell to its view holder. The holder colors the connector dot and bar from the theme, then
 * shows a duration (for AMRAP) or the set count, an uppercase type tag when the exercise type's
 * segment config asks for one, a plural unit label, and a notes button. The optional
 * OnAdvanceModeOptions given to the delegate is handed to every holder, and a tap on the notes
 * button reports the cell through it.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.WorkoutDetailCardHeaderBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.OnAdvanceModeOptions
import com.seltafen.fitness.ui.workout.formatMinutesOfExercise
import com.seltafen.repository.data.ExerciseTypeWo
import com.seltafen.repository.data.WorkoutSetType
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

import java.util.Locale

/**
 * Both constructor values are forwarded unchanged to each view holder this delegate creates, so
 * one theme and one callback serve the whole list.
 */
class WorkoutDetailCardHeaderDelegate(
    val theme: Theme.Style = Theme.style,
    val onAdvanceModeOptions: OnAdvanceModeOptions? = null
) : AbsListItemAdapterDelegate<WorkoutDetailCardHeaderCell, Cell, WorkoutDetailCardHeaderDelegate.WorkoutDetailCardHeaderViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): WorkoutDetailCardHeaderViewHolder {
        return WorkoutDetailCardHeaderViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.workout_detail_card_header,
                parent,
                false
            ), theme,
            onAdvanceModeOptions
        )
    }

    /**
     * Matching is by type alone; the list and position are ignored.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is WorkoutDetailCardHeaderCell
    }

    /**
     * Payloads are ignored, so every bind, partial update or not, redraws the whole header.
     */
    override fun onBindViewHolder(
        item: WorkoutDetailCardHeaderCell,
        holder: WorkoutDetailCardHeaderViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * The binding defaults to binding itemView once, so view lookups happen per holder rather than
     * per bind.
     */
    class WorkoutDetailCardHeaderViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        private val onAdvanceModeOptions: OnAdvanceModeOptions?,
        private val workoutDetailCardHeaderBinding: WorkoutDetailCardHeaderBinding = WorkoutDetailCardHeaderBinding.bind(
            itemView
        )
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every view is set on each call because holders are recycled; a field left untouched here
         * would keep the previous cell's value.
         */
        fun bind(workoutDetailCardHeaderCell: WorkoutDetailCardHeaderCell) {
            workoutDetailCardHeaderBinding.workoutDarkDot.setColorFilter(
                Colors.connectorDot(
                    theme,
                    Colors.tints.workout
                )
            )
            workoutDetailCardHeaderBinding.vBar.setBackgroundColor(
                Colors.connectorLine(theme)
            )

            // For AMRAP the big number is a formatted duration, and a null duration leaves
            // repsText null; otherwise a setsCount of 3 yields "3".
            val repsText = if (workoutDetailCardHeaderCell.type == WorkoutSetType.AMRAP.value) {
                workoutDetailCardHeaderCell.duration?.let {
                    formatMinutesOfExercise(
                        it
                    )
                }
            } else {
                workoutDetailCardHeaderCell.setsCount.toString()
            }

            workoutDetailCardHeaderBinding.tvRepsCount.setContent(
                TextContent(
                    repsText,
                    Appearance.form.title,
                    Colors.fg.primary(theme)
                )
            )

            // A null type becomes "", so ExerciseTypeWo.from is never called with null; the ==
            // true below treats an unknown type or missing config as no tag.
            val type = workoutDetailCardHeaderCell.type ?: ""
            val typeText = if (ExerciseTypeWo.from(type)?.segmentConfig()?.showsTag == true) {
                keyToString(
                    workoutDetailCardHeaderBinding.root.context,
                    workoutDetailCardHeaderCell.type.toString()
                ).uppercase(Locale.getDefault())
            } else ""

            // The tag view's visibility is driven by whether typeText has non-blank content.
            Visibility(typeText.isNotBlank(), workoutDetailCardHeaderBinding.tvType)
            workoutDetailCardHeaderBinding.tvType.setContent(
                TextContent(
                    typeText,
                    Appearance.form.tag,
                    Colors.tints.workout
                )
            )

            // The notes button is shown only when notes is neither null nor empty.
            Visibility(
                workoutDetailCardHeaderCell.notes.isNullOrEmpty().not(),
                workoutDetailCardHeaderBinding.ivCta
            )
            // The listener is replaced on each bind, so a recycled holder reports the cell it
            // currently shows; with no callback a tap does nothing.
            workoutDetailCardHeaderBinding.ivCta.setOnClickListener {
                onAdvanceModeOptions?.onNotes(workoutDetailCardHeaderCell)
            }
            // The unit label is hidden for AMRAP, where the number is a duration rather than a
            // count.
            Visibility(
                workoutDetailCardHeaderCell.type != WorkoutSetType.AMRAP.value,
                workoutDetailCardHeaderBinding.tvRepsText
            )
            workoutDetailCardHeaderBinding.tvRepsText.setContent(
                TextContent(
                    if (workoutDetailCardHeaderCell.type == WorkoutSetType.AMRAP.value) {
                        ""
                    } else {
                        // An unknown or null type gives isSet false and falls through to the
                        // rounds plural.
                        val isSet = ExerciseTypeWo.from(workoutDetailCardHeaderCell.type ?: "")
                            ?.segmentConfig()?.isSet() ?: false
                        if (isSet) {
                            // getQuantityText chooses the plural form for setsCount under the
                            // current locale's rules.
                            workoutDetailCardHeaderBinding.root.context.resources.getQuantityText(
                                R.plurals.sets,
                                workoutDetailCardHeaderCell.setsCount
                            )
                        } else {
                            workoutDetailCardHeaderBinding.root.context.resources.getQuantityText(
                                R.plurals.rounds,
                                workoutDetailCardHeaderCell.setsCount
                            )
                        }
                    },
                    style = Appearance.form.unit,
                    textColor = Colors.fg.primary(theme)
                )
            )
        }
    }
}
