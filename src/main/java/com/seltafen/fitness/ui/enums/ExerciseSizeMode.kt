package com.seltafen.fitness.ui.enums

/** How large an exercise's values show. */
enum class ExerciseSizeMode {
    /**
     * Declared from smallest to largest, so ordinals and values() follow that order.
     */
    SMALL,
    MEDIUM,
    LARGE
}
