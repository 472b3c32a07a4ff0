package com.seltafen.repository.platform.data.domain

/** The quantities an exercise tracks, as its `track` list and the log keys name them. */
enum class ExerciseTypeKeys(val value: String) {
    /**
     * Each value is the exact stored text, so changing one stops it matching stored tracks and
     * logs.
     */
    REPS("reps"),
    WEIGHT("weight"),
    DURATION("duration"),
    DISTANCE("distance"),
    SPEED("speed"),
    PACE("pace"),
    METERS("meters"),
    CALS("cals")
}
