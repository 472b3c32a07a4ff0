package com.seltafen.repository.core

/** The user's active plan, as the user document names it. */
object PlanRepository {
    @JvmField
    var activePlan: Plan? = null

    fun getActivePlan(): Plan? = activePlan
}

data class Plan(val id: String)
