package com.seltafen.fitness.modules.checkin.utils

/** Where a check-in stands: done, due from today on, or past its day and not done. */
enum class CheckInState {
    COMPLETED,
    NEXT_ENTRY_DUE,
    /**
     * Only for a check-in not done; a done one is COMPLETED.
     */
    CURRENT_OVERDUE
}
