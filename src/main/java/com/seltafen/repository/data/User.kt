package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model

/** The user document (users/{userId}). */
data class User(
    var profile: Profile? = null,
    var exploreConfig: HashMap<String, ExploreConfig>? = null,
    // Explore is locked until the user buys access to it.
    var exploreLocked: Boolean? = null,
    // The id of the user's active plan.
    var activePlan: String? = null,
    // The unit system ("metric" or "imperial") by kind of quantity, e.g. "weight", "distance".
    var units: HashMap<String, String>? = null,
    // The day ("yyyy-MM-dd") the user's active plan runs to.
    var planExpiry: String? = null,
    // The keys of the measurements the user tracks, as chosen in the onboarding step.
    var trackMeasurements: List<String>? = null,
    // The user's progress photos: the onboarding photo's key to the image's address.
    var photos: HashMap<String, String?>? = null
) : Model()

/**
 * The user's profile. Each value is null until it is set in the user document.
 */
data class Profile(
    var name: String? = null,
    var image: String? = null,
    var gender: String? = null,
    // Centimetres, kilograms and years.
    var height: Double? = null,
    var weight: Double? = null,
    var age: Int? = null
) : Model()
