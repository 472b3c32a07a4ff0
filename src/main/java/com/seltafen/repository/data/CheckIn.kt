package com.seltafen.repository.data

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.cast
import com.seltafen.repository.platform.data.common.listify
import com.seltafen.repository.platform.data.common.stringify

/**
 * A check-in of the user (users/{userId}/checkIns/{day}), [id] being its day ("yyyy-MM-dd"): due that
 * day until [completed]; a completed one holds its [photos] (image URLs) and [measurements] (metric key
 * to value).
 */
data class CheckIn(
    val id: String,
    val completed: Boolean = false,
    val photos: List<String> = emptyList(),
    val measurements: Map<String, Any?> = emptyMap()
) {
    companion object {
        /**
         * Missing fields fall back to not completed, no photos and no measurements.
         */
        fun parse(id: String, map: Map<String, Any?>) = CheckIn(
            id = id,
            completed = map["completed"].boolify(false)!!,
            photos = map["photos"].listify { it.stringify(null) }.orEmpty(),
            measurements = map["measurements"].cast<Map<String, Any?>>().orEmpty()
        )
    }
}
