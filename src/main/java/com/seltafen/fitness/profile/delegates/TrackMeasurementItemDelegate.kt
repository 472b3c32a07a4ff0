/*
 * Binds a selectable measurement row in a list adapter. The delegate claims only
 * TrackMeasurementItemCell items, inflates the row binding and hands each cell to the holder's
 * compose. Compose works out the checked state and the lock from the cell, styles the label to
 * match, and installs click listeners that flip the cell's trackStatus in place, so a later rebind
 * of the same cell shows the toggled state. A locked row ignores its checkbox and answers a row
 * tap with a toast instead.
 */
package com.seltafen.fitness.profile.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.TrackMeasurementItemCell
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.databinding.TrackMeasurementItemBinding
import com.seltafen.fitness.views.setOn
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class TrackMeasurementItemDelegate : AbsListItemAdapterDelegate<TrackMeasurementItemCell,
        Cell, TrackMeasurementItemDelegate.TrackMeasurementItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup): TrackMeasurementItemViewHolder {
        return TrackMeasurementItemViewHolder(
            TrackMeasurementItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    /**
     * Only TrackMeasurementItemCell matches, which lets onBindViewHolder take the narrowed cell
     * type.
     */
    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean {
        return item is TrackMeasurementItemCell
    }

    override fun onBindViewHolder(
        item: TrackMeasurementItemCell,
        holder: TrackMeasurementItemViewHolder,
        payloads: MutableList<Any>
    ) {
        // Payloads are not passed on, so a partial update gets the same full bind as any other.
        holder.bind(item)
    }

    class TrackMeasurementItemViewHolder(binding: TrackMeasurementItemBinding) :
        AppHolder<TrackMeasurementItemBinding, TrackMeasurementItemCell>(binding) {

        override fun TrackMeasurementItemBinding.compose(item: TrackMeasurementItemCell) {
            root.setBackgroundColor(Colors.bg.card)
            bottomBorder.separator.setBackgroundColor(Colors.strokes.regular)
            // Mandatory items the user may not toggle stay locked
            val mandatory = item.isMandatory && !item.userEnabled
            // Non-optional items always show as checked, and an optional one follows trackStatus.
            // Example: optional = true with trackStatus = false gives false, while optional =
            // false gives true whatever trackStatus holds.
            val isEnabled = item.trackStatus || !item.optional
            ivSelection.setOn(isEnabled)

            if (isEnabled) {
                tvMeasurementItemText.setContent(
                    TextContent(
                        item.titleText,
                        Appearance.form.labelHeavy,
                        Colors.fg.primary
                    )
                )
            } else {
                tvMeasurementItemText.setContent(
                    TextContent(
                        item.titleText,
                        Appearance.form.label,
                        Colors.fg.dark
                    )
                )
            }
            // The lock disables the checkbox and dims it to 40% opacity. isMandatory = true with
            // userEnabled = true still counts as unlocked.
            ivSelection.isEnabled = !mandatory
            ivSelection.alpha = if (!mandatory) 1f else 0.4f
            dump("TrackMeasurementItemCell $item")
            // Checkbox taps are routed through clItem so both targets share one toggle path.
            // Listeners are replaced on every bind, so a recycled holder acts on its current item.
            ivSelection.setOnClickListener {
                if (!mandatory) {
                    clItem.callOnClick()
                }
            }
            clItem.setOnClickListener {
                if (!mandatory) {
                    // The handler writes trackStatus on the cell itself and restyles the text
                    // directly from color and font resources, not through the theme objects used
                    // at bind time.
                    if (item.trackStatus) {
                        ivSelection.setOn(false)
                        item.trackStatus = false

                        tvMeasurementItemText.setTextColor(
                            ContextCompat.getColor(itemView.context, R.color.steel_color)
                        )
                        tvMeasurementItemText.typeface =
                            ResourcesCompat.getFont(root.context, R.font.medium)
                    } else {
                        ivSelection.setOn(true)
                        item.trackStatus = true

                        tvMeasurementItemText.setTextColor(
                            ContextCompat.getColor(itemView.context, R.color.black)
                        )
                        tvMeasurementItemText.typeface =
                            ResourcesCompat.getFont(root.context, R.font.semibold)
                    }
                } else {
                    // Only locked rows reach here, by a row tap, since the checkbox listener never
                    // forwards them.
                    Toast.makeText(
                        itemView.context,
                        root.context.getString(R.string.coach_mandatory),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        }
    }
}
