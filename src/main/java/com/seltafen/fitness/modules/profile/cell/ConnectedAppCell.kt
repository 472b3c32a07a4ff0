package com.seltafen.fitness.modules.profile.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.util.FitnessTracker

/** A fitness tracker row of the profile. */
data class ConnectedAppCell(val type: FitnessTracker, val displayName: String) : Cell
