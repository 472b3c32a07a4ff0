package com.seltafen.repository.data

import com.google.firebase.firestore.PropertyName
import com.seltafen.fitness.support.common.Model

/** A plan's document (plans/{planId}): its name and the kind of purchase, e.g. "Monthly subscription". */
data class PlanDetails(
    var name: String? = null,
    var type: String? = null,
    // The plan's first day, yyyy-MM-dd.
    @get:PropertyName("start_date") @set:PropertyName("start_date") var startDate: String? = null
) : Model()
