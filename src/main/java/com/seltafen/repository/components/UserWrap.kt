package com.seltafen.repository.components

import com.seltafen.repository.data.ExploreConfig
import com.seltafen.repository.data.User

/** The signed-in user's document, read. */
class UserWrap(val id: String, val user: User?) {
    /** The user's explore tabs, those on for the user's pack (the active plan) alone. */
    val exploreConfig: Map<String, ExploreConfig?>?
        get() = user?.exploreConfig?.filterValues { it.enabledWithPack(user.activePlan) }

    /**
     * Null when there is no user. showExplorePurchase treats that as unlocked.
     */
    val isExploreLocked: Boolean?
        get() = user?.exploreLocked

    /** The purchase bar shows while explore is locked. */
    fun showExplorePurchase(): Boolean = isExploreLocked == true
}
