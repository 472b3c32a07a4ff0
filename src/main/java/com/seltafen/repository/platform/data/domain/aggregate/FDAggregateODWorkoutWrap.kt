package com.seltafen.repository.platform.data.domain.aggregate

/** The on-demand workouts aggregate document at [path], parsed. */
data class FDAggregateODWorkoutWrap(val id: String, val path: String, val state: FDAggregateODWorkout)
