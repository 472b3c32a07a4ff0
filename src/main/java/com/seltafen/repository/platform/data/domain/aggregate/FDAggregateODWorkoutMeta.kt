/*
 * Holds one workout entry's display and metric fields and builds them from a loosely typed map.
 * Each field is converted with the shared intify, stringify or doublify helper, and each helper is
 * given a fallback value.
 */
package com.seltafen.repository.platform.data.domain.aggregate

import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.stringify

data class FDAggregateODWorkoutMeta(
    var duration: Int? = 0,
    var id: String? = null,
    var type: String? = null,
    var thumbnail: String? = null,
    var subType: String? = null,
    var title: String? = null,
    var refName: String? = null,
    var targetArea: List<String>? = null,
    var altColor: String? = null,
    var distance:Double?=null,
    var cals:Int?= null
) {
    companion object {
        fun parse(any: Any?): FDAggregateODWorkoutMeta {
            // Any input that is not a map yields an all-default instance. In that case distance
            // and cals stay null, whereas a parsed map gives them 0.0 and 0.
            val data: Map<*, *> = any as? Map<*, *> ?: return FDAggregateODWorkoutMeta()

            // Keys are read in snake_case. For example, "sub_type" fills subType and "ref_name"
            // fills refName.
            return FDAggregateODWorkoutMeta(
                duration = data["duration"].intify(0),
                id = data["id"].stringify(null),
                type =  data["type"].stringify(null),
                thumbnail =  data["thumbnail"].stringify(null),
                subType =  data["sub_type"].stringify(null),
                title =  data["title"].stringify(null),
                refName =  data["ref_name"].stringify(null),
                targetArea =(data["target_area"] as? List<*>)?.mapNotNull {
                    // mapNotNull drops entries the helper turns into null. A missing or non-list
                    // value leaves targetArea null.
                    it.stringify(null)
                },
                distance = data["distance"].doublify(0.0),
                cals = data["cals"].intify(0)
            )
        }
    }
}
