package com.seltafen.repository.util

/** The fitness trackers a user can connect. */
enum class FitnessTracker {
    GOOGLE_FIT,
    FITBIT
}
