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
    var units: HashMap<String, String>? = null
) : Model()

data class Profile(
    var name: String? = null,
    var image: String? = null,
    var gender: String? = null
) : Model()
