package com.seltafen.repository.components

import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.WorkoutDayWise

/** A day-wise workout log document [id] at [remotePath]. */
class WorkoutDayWiseWrap(val id: String?, val remotePath: String?, val dayWise: WorkoutDayWise) {
    /**
     * make only builds the wrap with its path. Nothing is written until it is stored.
     */
    companion object {
        /** A new, empty day-wise log [id] of the signed-in user, not stored yet. */
        fun make(id: String) = WorkoutDayWiseWrap(id, WorkoutDayWiseRepository.pathOf(id), WorkoutDayWise())
    }
}
