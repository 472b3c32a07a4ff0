/*
 * Renders one share-overlay option row and wires up its tap. It is a function of payloads but
 * ignores the list, so every call restyles the whole row: the card background, the selection
 * indicator from isSelected, and the metric label. The label shows displayText, or the empty_text
 * string when displayText is null. A tap reports the holder's position and model to the
 * ShareOverlayListener.
 */
package com.seltafen.fitness.ui.checkin.adapter.delegates

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemCheckIcSelectorBinding
import com.seltafen.fitness.modules.checkin.delegate.ShareOverlayCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.checkin.adapter.CheckInShareAdapter
import com.seltafen.fitness.views.setOn
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

// Binds a share overlay cell: selection state, styled label and click handling
internal class ShareSelectionBinder(
    private val binding: ItemCheckIcSelectorBinding,
    private val holder: AdapterDelegateLayoutContainerViewHolder<ShareOverlayCell>,
    private val listener: CheckInShareAdapter.ShareOverlayListener
) : (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) = with(binding) {
        root.setBackgroundColor(Colors.bg.card)
        ivSelection.setOn(holder.item.shareOverlayModel.isSelected)

        // Selected rows get the heavy label style in the primary colour; unselected rows get the
        // regular label style in the dark colour.
        if (holder.item.shareOverlayModel.isSelected) {
            tvMetric.setContent(
                TextContent(
                    holder.item.shareOverlayModel.displayText ?: holder.itemView.context.getString(
                        R.string.empty_text
                    ), Appearance.form.labelHeavy, Colors.fg.primary
                )
            )
        } else {
            tvMetric.setContent(
                TextContent(
                    holder.item.shareOverlayModel.displayText
                        ?: holder.itemView.context.getString(R.string.empty_text),
                    Appearance.form.label, Colors.fg.dark
                )
            )
        }

        // The click listener is set again on every bind and reads holder.item only when tapped, so
        // it acts on the row's current item. Taps on items whose isEnabled is false do nothing.
        binding.clOverlay.setOnClickListener {
            if (holder.item.shareOverlayModel.isEnabled) {
                listener.onOverlayClick(holder.adapterPosition, holder.item.shareOverlayModel)
            }
        }
    }
}
