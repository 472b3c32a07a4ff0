/*
 * Renders the header row of a workout detail card in a RecyclerView through an adapter delegate.
 * The delegate claims WorkoutDetailCardHeaderCell items, inflates the header layout into a view
 * holder, and the holder's bind fills the views. The exercise type string is resolved to
 * ExerciseTypeWo, and its segment config decides whether an uppercase type tag appears and whether
 * the count is labeled as sets or rounds. The theme given to the delegate is passed to each holder
 * it creates.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.WorkoutDetailUserRepsCardHeaderBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.ExerciseTypeWo
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import java.util.Locale

class WorkoutDetailUserRepsCardHeaderDelegate(
    val theme: Theme.Style = Theme.getStyle()
) :
    AbsListItemAdapterDelegate<WorkoutDetailCardHeaderCell, Cell, WorkoutDetailUserRepsCardHeaderDelegate.WorkoutDetailCardHeaderViewHolder>() {

    /**
     * Matches on item type alone. The list and position are not used.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is WorkoutDetailCardHeaderCell
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): WorkoutDetailCardHeaderViewHolder {
        return WorkoutDetailCardHeaderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.workout_detail_user_reps_card_header,
                    parent,
                    false
                ), theme
        )
    }

    /**
     * Payloads are ignored, so every bind redraws the whole header.
     */
    override fun onBindViewHolder(
        item: WorkoutDetailCardHeaderCell,
        holder: WorkoutDetailCardHeaderViewHolder,
        payloads: List<Any>
    ) {
        holder.bind(item)
    }

    /**
     * Binds the inflated view once per holder, so views are looked up a single time and reused
     * across recycling.
     */
    class WorkoutDetailCardHeaderViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        private val workoutDetailUserRepsCardHeader: WorkoutDetailUserRepsCardHeaderBinding = WorkoutDetailUserRepsCardHeaderBinding.bind(
            itemView
        )
    ) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(workoutDetailCardHeaderCell: WorkoutDetailCardHeaderCell) {
            with(workoutDetailUserRepsCardHeader) {
                // Colors are set on every bind because a recycled holder may carry state from
                // another row.
                workoutDarkDot.setColorFilter(Colors.connectorDot(theme, Colors.tints.workout))
                vBar.setBackgroundColor(Colors.connectorLine(theme))

                tvRepsCount.setContent(
                    TextContent(
                        "${workoutDetailCardHeaderCell.setsCount}",
                        Appearance.form.title,
                        Colors.fg.primary(theme)
                    )
                )

                // Type tag is shown only when the exercise type's segment config enables it;
                // otherwise the text is left empty.
                val tag =
                    if (ExerciseTypeWo.from(workoutDetailCardHeaderCell.type ?: "")?.segmentConfig()?.showsTag == true) {
                        // The raw type key is localized through keyToString and then uppercased
                        // with the device's default locale.
                        root.context.keyToString(workoutDetailCardHeaderCell.type.toString()).uppercase(Locale.getDefault())
                    } else ""

                tvType.setContent(
                    TextContent(
                        tag,
                        Appearance.form.tag,
                        Colors.tints.workout
                    )
                )

                // Resolves the type a second time. isSet() must be exactly true to pick the sets
                // plural. A null type, an unrecognized type or a null config falls through to
                // rounds. Example: with setsCount 3 and a set-based type, the sets plural form for
                // quantity 3 is used.
                val reps = if (ExerciseTypeWo.from(
                        workoutDetailCardHeaderCell.type ?: ""
                    )?.segmentConfig()?.isSet() == true
                ) {
                    root.context.resources
                        .getQuantityText(
                            R.plurals.sets,
                            workoutDetailCardHeaderCell.setsCount
                        )
                } else {
                    root.context.resources
                        .getQuantityText(
                            R.plurals.rounds,
                            workoutDetailCardHeaderCell.setsCount
                        )
                }
                // The label shares the count's foreground color but uses the unit appearance.
                tvRepsText.setContent(
                    TextContent(
                        reps,
                        Appearance.form.unit,
                        Colors.fg.primary(theme)
                    )
                )
            }
        }
    }

}
