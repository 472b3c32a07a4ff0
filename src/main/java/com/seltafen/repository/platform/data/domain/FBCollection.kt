package com.seltafen.repository.platform.data.domain

/** The server's collections and the paths of their documents. */
object FBCollection {
    object Users {
        fun getDocPath(userId: String) = "users/$userId"
    }

    object Trainers {
        fun getDocPath(trainerId: String) = "trainers/$trainerId"
    }

    /** Documents that sum up a plan's data, e.g. [ConstantDocIds.AGGREGATE_OD_WORKOUT]. */
    object PlanAggregate {
        fun getDocPath(planId: String, docId: String) = "plans/$planId/aggregate/$docId"
    }
}
