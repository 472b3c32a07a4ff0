/*
 * Draws the cardio duration row of a cell list. The delegate claims only CardioDurationCell items,
 * inflates the duration layout and hands each cell to its holder. Payloads are ignored, so every
 * bind redraws the whole row. The holder creates its view binding once, then on each bind sets the
 * connector bar colour, the duration text, the suffix and the bar's visibility.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CardioCardDurationBinding
import com.seltafen.fitness.home.formatDuration
import com.seltafen.fitness.modules.workout.CardioDurationCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.WorkoutAppearance
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class CardioDurationDelegate :
    AbsListItemAdapterDelegate<CardioDurationCell, Cell, CardioDurationDelegate.CardioDurationViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is CardioDurationCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): CardioDurationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardio_card_duration, parent, false)
        return CardioDurationViewHolder(view)
    }

    override fun onBindViewHolder(
        item: CardioDurationCell,
        holder: CardioDurationViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    class CardioDurationViewHolder(
        itemView: View,
        private val cardioCardDurationBinding: CardioCardDurationBinding = CardioCardDurationBinding.bind(
            itemView
        )
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every view is set on each bind, including both visibility states, because recycled
         * holders keep whatever the previous cell left behind.
         */
        fun bind(cardioDurationCell: CardioDurationCell) {
            with(cardioCardDurationBinding) {
                vVerticalBar.setBackgroundColor(Colors.connectorLine())

                // Only a positive duration goes through formatDuration, whose styled pieces are
                // spread into setContents; zero or a negative value, such as 0, shows the fixed "<
                // 1 min" text in the number style instead.
                if (cardioDurationCell.duration > 0) {
                    tvMinutes.setContents(
                        *formatDuration(
                            root.context,
                            cardioDurationCell.duration,
                            Colors.fg.primary,
                            WorkoutAppearance.summary.number,
                            WorkoutAppearance.summary.unit
                        ).toTypedArray()

                    )
                } else {
                    tvMinutes.setContent(
                        TextContent(
                            "< 1 min",
                            WorkoutAppearance.summary.number,
                            Colors.fg.primary
                        )
                    )
                }
                // The suffix always uses the unit style, whichever branch produced the number.
                tvSuffix.setContent(
                    TextContent(
                        cardioDurationCell.suffix,
                        WorkoutAppearance.summary.unit,
                        Colors.fg.primary
                    )
                )
                // INVISIBLE rather than GONE keeps the bar's space, so rows line up whether or not
                // the bar is drawn.
                if (cardioDurationCell.hideVerticalBar) {
                    vVerticalBar.visibility = View.INVISIBLE
                } else {
                    vVerticalBar.visibility = View.VISIBLE
                }
            }
        }
    }
}
