/*
 * Parses an untyped nested map of week keys to day keys to raw items into FDAggregateODWorkoutItem
 * values. Linked maps keep the input's key order.
 */
package com.seltafen.repository.platform.data.domain.aggregate

import com.seltafen.repository.platform.data.common.cast

data class FDAggregateODWorkout(
    val map: MutableMap<String, MutableMap<String, FDAggregateODWorkoutItem>>? = null
) {
    companion object {
        /**
         * Input that does not cast to a map gives an instance whose map is null, not empty.
         */
        fun parse(any: Any?): FDAggregateODWorkout {
            return any.cast<Map<String, Any?>>()?.let { weekMap ->
                val workoutMap = linkedMapOf<String, MutableMap<String, FDAggregateODWorkoutItem>>()

                weekMap.entries.forEach { entry ->
                    entry.value.cast<Map<String, Any?>>()?.let { dayMap ->
                        val dayWorkout = linkedMapOf<String, FDAggregateODWorkoutItem>()

                        for (item in dayMap.entries) {
                            dayWorkout[item.key] = FDAggregateODWorkoutItem.parse(item.value)
                        }

                        workoutMap[entry.key] = dayWorkout
                    } ?: run {
                        // A week whose value is not a map still keeps its key, with an empty day
                        // map.
                        workoutMap[entry.key] = linkedMapOf()
                    }
                }

                FDAggregateODWorkout(workoutMap)
            } ?: FDAggregateODWorkout(null)
        }
    }
}
