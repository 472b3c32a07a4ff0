/*
 * Binds one date selector row of the check-in share overlay each time the adapter delegate invokes
 * it. The selection state drives the indicator and the date label's weight and color. Taps on an
 * enabled row go to the ShareOverlayListener.
 */
package com.seltafen.fitness.ui.checkin.adapter.delegates

import com.seltafen.fitness.databinding.ItemCheckIcSelectorBinding
import com.seltafen.fitness.modules.checkin.delegate.ShareOverlayCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.checkin.adapter.SelectCheckInAdapter
import com.seltafen.fitness.views.setOn
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

internal class SelectDateSelectionBinder(private val binding: ItemCheckIcSelectorBinding,
                                         private val holder: AdapterDelegateLayoutContainerViewHolder<ShareOverlayCell>,
                                         private val listener: SelectCheckInAdapter.ShareOverlayListener)
    : (List<Any>) -> Unit {

    /**
     * Payloads are ignored; the row is fully rebound from holder.item on every call.
     */
    override fun invoke(payloads: List<Any>) {

        binding.root.setBackgroundColor(Colors.bg.card)


        binding.ivSelection.setOn(holder.item.shareOverlayModel.isSelected)

        if(holder.item.shareOverlayModel.isSelected) {
            binding.tvMetric.setContent(TextContent(holder.item.shareOverlayModel.date, Appearance.form.labelHeavy, Colors.fg.primary))
        } else {
            binding.tvMetric.setContent(TextContent(holder.item.shareOverlayModel.date, Appearance.form.label, Colors.fg.dark))
        }

        // holder.item and adapterPosition are read at tap time, so a rebind or a move is reflected
        // in the callback. Rows that are not enabled ignore taps.
        binding.clOverlay.setOnClickListener {
            if (holder.item.shareOverlayModel.isEnabled) {
                listener.onOverlayClick(holder.adapterPosition, holder.item.shareOverlayModel)
            }
        }


    }
}
