package com.seltafen.fitness.modules.profile.cell.trackmeasurementcells

import com.seltafen.fitness.ui.cell.Cell

/**
 * A measurement the user may track; [trackStatus] is the user's choice. A mandatory one is not
 * optional, and is locked unless [userEnabled].
 */
data class TrackMeasurementItemCell(
    val key: String,
    val titleText: String,
    val isMandatory: Boolean,
    var trackStatus: Boolean,
    val optional: Boolean = !isMandatory,
    val userEnabled: Boolean = false
) : Cell
