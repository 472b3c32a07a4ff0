package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model

/** A plan's document (plans/{planId}): its name and the kind of purchase, e.g. "Monthly subscription". */
data class PlanDetails(
    var name: String? = null,
    var type: String? = null
) : Model()
