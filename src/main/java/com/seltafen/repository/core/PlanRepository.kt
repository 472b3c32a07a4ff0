package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import com.seltafen.repository.data.PlanDetails
import com.seltafen.repository.platform.data.common.DocumentLiveData
import com.seltafen.repository.platform.data.domain.FBCollection

/** The user's active plan, as the user document names it. */
object PlanRepository {
    @JvmField
    var activePlan: Plan? = null

    fun getActivePlan(): Plan? = activePlan

    /** The plan's document, kept current while observed; null while there is none. */
    fun observePlan(planId: String): LiveData<PlanDetails?> =
        DocumentLiveData(FBCollection.Plans.getDocPath(planId)) { it.toObject(PlanDetails::class.java) }
}

data class Plan(val id: String)
