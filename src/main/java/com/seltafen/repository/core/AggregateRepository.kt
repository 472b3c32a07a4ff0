package com.seltafen.repository.core

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.seltafen.repository.components.AggregateWrap
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection

/** The signed-in user's exercise aggregate: per "<exerciseId>:<tracker key>", the best values of each day. */
object AggregateRepository {
    /** Stores [wrap]'s values under its day, keeping the other days and exercises. */
    fun update(wrap: AggregateWrap) {
        val path = FBCollection.UserAggregate.getDocPath(
            UserRepository.getCurrentUser()?.id.orEmpty(), ConstantDocIds.AGGREGATE_EXERCISES.id
        )
        // With merge, nested maps merge too. Each entry becomes {dayId: {value1, value2}}, so only
        // this day's values are replaced and other days and exercises stay.
        FirebaseFirestore.getInstance().document(path).set(wrap.data.mapValues { (_, max) ->
            mapOf(wrap.dayId to mapOf("value1" to max.value1, "value2" to max.value2))
        }, SetOptions.merge())
    }
}
