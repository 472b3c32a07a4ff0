/*
 * Parses a dashboard payload into three lists of explore items, for the banner, for-you and more
 * sections. Each list is read from the matching array under "data". Banner entries carry their own
 * content, while the other two lists look up their content by id. A missing or mistyped layer
 * yields an empty list for that section.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.platform.data.common.stringify

data class FDDashStuff(val banners: List<ExploreDataItemItems>,
    val forU: List<ExploreDataItemItems>,
    val more: List<ExploreDataItemItems>) {
    companion object {
        /**
         * An input that is not a map returns three empty lists.
         */
        fun parse(any: Any?): FDDashStuff {
            val map = (any as? Map<String, Any?>) ?: return FDDashStuff(emptyList(),
                emptyList(),
                emptyList())

            // Entries that are not maps, or that lack a type, are dropped. A banner without an id
            // uses its array index, which also counts dropped entries, so an unnamed first element
            // gets id "0". The banner's own map is passed to parse.
            val banners = ((map["data"] as? Map<String, Any?>)?.get("banners") as? ArrayList<*>)?.mapIndexedNotNull { ind, it ->
                val item = (it as? Map<String, Any?>) ?: return@mapIndexedNotNull null
                val id =  item["id"].stringify(null)?:ind.toString()
                val type = item["type"].stringify(null) ?: return@mapIndexedNotNull null
                ExploreDataItemItems.parse(id, type, it)
            }?: emptyList()

            // For-you and more items take their content from the top-level "copy" map, keyed by id
            val forU = ((map["data"] as? Map<String, Any?>)?.get("foru") as? ArrayList<*>)?.mapNotNull {
                val item = (it as? Map<String, Any?>) ?: return@mapNotNull null
                // Unlike banners, an item without an id is dropped, because the id is needed for
                // the copy lookup.
                val id =  item["id"].stringify(null) ?: return@mapNotNull null
                val type = item["type"].stringify(null) ?: return@mapNotNull null
                // Only the copy entry is passed to parse, not the list item itself. An id with no
                // entry in "copy" drops the item.
                ExploreDataItemItems.parse(id, type, ((map["copy"] as? Map<String, Any?>)?.get(id) ?: return@mapNotNull null))
            }?: emptyList()

            // Follows the same rules as the for-you list and uses the same copy map, so one copy
            // entry can feed items in both lists.
            val more = ((map["data"] as? Map<String, Any?>)?.get("more") as? ArrayList<*>)?.mapNotNull {
                val item = (it as? Map<String, Any?>) ?: return@mapNotNull null
                val id = item["id"].stringify(null) ?: return@mapNotNull null
                val type = item["type"].stringify(null) ?: return@mapNotNull null
                ExploreDataItemItems.parse(id, type, ((map["copy"] as? Map<String, Any?>)?.get(id) ?: return@mapNotNull null))
            }?: emptyList()
            return FDDashStuff(banners, forU, more)
        }
    }
}
