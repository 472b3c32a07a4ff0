package com.seltafen.fitness.ui.progress.adapter

import com.seltafen.fitness.modules.checkin.models.CheckInHeaderModel

/** Told when the user taps a clickable check-in on the progress list. */
interface DetailCellListener {
    /**
     * Called with the tapped header's model; the implementer decides what opens.
     */
    fun onCheckIn(model: CheckInHeaderModel)
}
