package com.seltafen.fitness.modules.profile.cell.trackmeasurementcells

import com.seltafen.fitness.ui.cell.Cell

/** The button that stores the list's choices; while a set is [markedForDeletion] (the rep/weight editor) it deletes that set instead. */
data class SaveTracksCell(val markedForDeletion: Boolean = false) : Cell
