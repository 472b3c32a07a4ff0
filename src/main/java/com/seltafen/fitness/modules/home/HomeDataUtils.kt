package com.seltafen.fitness.modules.home

object HomeDataUtils {
    /** A scheduled workout's kind, as its day-wise log and the workout screen name it. */
    enum class WorkoutTypes(val value: String) {
        /**
         * Compare value, not name, with stored strings; the two differ in case.
         */
        WORKOUT("workout"),
        CARDIO("cardio")
    }
}
