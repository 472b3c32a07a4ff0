package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model

/** The trainer document (trainers/{trainerId}); its "theme" map is read apart, as a ThemeConfig. */
data class Trainer(
    var appConfig: AppConfig? = null,
    var workoutConfig: WorkoutConfig? = null,
    var features: Features? = null
) : Model()

/**
 * The trainer's workout settings, from the trainer document's workoutConfig.
 */
data class WorkoutConfig(
    var enableAdvWorkout: Boolean? = null,
    // Seconds
    var amrapThreshold: Int? = null,
    var exerciseThreshold: Int? = null,
    var showThumbnailInWorkoutProgress: Boolean? = null,
    var wvc: Boolean? = null
) : Model()

/**
 * The trainer's feature switches. Each is null when the trainer document doesn't set it.
 */
data class Features(
    var vimeo: Boolean? = null,
    var rd_playback: String? = null,
    var genius_watch: Boolean? = null
) : Model()
