/*
 * A delegation adapter with one delegate: every ShareOverlayCell row inflates
 * item_check_ic_selector and is drawn by a ShareSelectionBinder. The binder gets the row's
 * binding, the delegate scope and the listener. Taps come back through ShareOverlayListener with
 * the row position and its model.
 */
package com.seltafen.fitness.ui.checkin.adapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemCheckIcSelectorBinding
import com.seltafen.fitness.modules.checkin.delegate.ShareOverlayCell
import com.seltafen.fitness.modules.checkin.models.ShareOverlayModel
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.checkin.adapter.delegates.ShareSelectionBinder

/** The share step's options: the metrics that can be shown on the shared photos. */
class CheckInShareAdapter(listener: ShareOverlayListener) : ListDelegationAdapter<List<Cell>>(
    adapterDelegateLayoutContainer<ShareOverlayCell, Cell>(R.layout.item_check_ic_selector) {
        /**
         * The block runs when a row's view holder is created. The binder handed to bind is then
         * called each time the row is bound to an item.
         */
        bind(ShareSelectionBinder(ItemCheckIcSelectorBinding.bind(itemView), this, listener))
    }
) {
    interface ShareOverlayListener {
        fun onOverlayClick(position: Int, model: ShareOverlayModel)
    }
}
