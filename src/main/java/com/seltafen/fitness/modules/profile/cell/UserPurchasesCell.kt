package com.seltafen.fitness.modules.profile.cell

import com.seltafen.fitness.ui.cell.Cell

/** The profile's card of the user's active plan. */
data class UserPurchasesCell(
    val planStatus: String?,
    val planExpiry: String?,
    val planName: String?,
    val planType: String?
) : Cell
