package com.seltafen.repository.platform.data.domain.aggregate

import com.seltafen.repository.platform.data.common.cast

/**
 * One on-demand workout of a day, its fields kept as stored, so that writing the aggregate back
 * keeps them.
 */
data class FDAggregateODWorkoutItem(val data: Map<String, Any?>) : Map<String, Any?> by data {
    /**
     * Through delegation the item reads as the stored map itself. The cast checks only that the
     * value is a Map, not its key types.
     */
    companion object {
        /** Anything that is not a map gives an item without fields. */
        fun parse(any: Any?) = FDAggregateODWorkoutItem(any.cast<Map<String, Any?>>() ?: emptyMap())
    }
}
