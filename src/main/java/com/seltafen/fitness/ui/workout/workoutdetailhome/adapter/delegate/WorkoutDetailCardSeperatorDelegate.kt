/*
 * Adds a spacer row between workout cards in a delegate-driven RecyclerView. The delegate claims
 * WorkoutDetailCardSeperatorCell items, inflates the separator layout and passes the cell's height
 * resource to the holder, which turns it into pixels on each bind.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.WorkoutDetailCardSeperatorBinding
import com.seltafen.fitness.modules.workout.WorkoutDetailCardSeperatorCell
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class WorkoutDetailCardSeperatorDelegate(
    val theme: Theme.Style = Theme.style
) : AbsListItemAdapterDelegate<WorkoutDetailCardSeperatorCell, Cell, WorkoutDetailCardSeperatorDelegate.WorkoutDetailCardSeperatorViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): WorkoutDetailCardSeperatorViewHolder {
        return WorkoutDetailCardSeperatorViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.workout_detail_card_seperator,
                parent,
                false
            ), theme
        )
    }

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is WorkoutDetailCardSeperatorCell
    }

    override fun onBindViewHolder(
        item: WorkoutDetailCardSeperatorCell,
        holder: WorkoutDetailCardSeperatorViewHolder,
        payloads: MutableList<Any>
    ) {
        // height is a dimension resource id, not a pixel value; the holder resolves it.
        holder.bind(item.height)
    }

    class WorkoutDetailCardSeperatorViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        private val workoutDetailCardSeperatorBinding: WorkoutDetailCardSeperatorBinding = WorkoutDetailCardSeperatorBinding.bind(
            itemView
        )
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * dimenRes must name a dimension resource; otherwise Resources throws NotFoundException.
         */
        fun bind(dimenRes: Int) {

            // getDimensionPixelSize converts to pixels for the current density, and the height is
            // reassigned on every bind so a recycled row never keeps an earlier cell's height.
            workoutDetailCardSeperatorBinding.vCardSeparator.layoutParams.height =
                itemView.resources.getDimensionPixelSize(dimenRes)
        }
    }
}
