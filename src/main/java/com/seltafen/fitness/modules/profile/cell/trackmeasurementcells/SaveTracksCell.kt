package com.seltafen.fitness.modules.profile.cell.trackmeasurementcells

import com.seltafen.fitness.ui.cell.Cell

/** The button that stores the list's choices. */
data class SaveTracksCell(val markedForDeletion: Boolean = false) : Cell
