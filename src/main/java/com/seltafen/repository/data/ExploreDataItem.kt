package com.seltafen.repository.data

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.cast
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.listify
import com.seltafen.repository.platform.data.common.localized
import com.seltafen.repository.platform.data.common.stringify

/**
 * One row of an explore page: its direction, carousel kind, columns by device size (see
 * DeviceUtil.idealSizeOpts) and the look shared by its items.
 */
data class ExploreDataItem(
    val direction: String? = null,
    val kind: String? = null,
    val columns: Map<String, Float?>? = null,
    val common_item_config: ExploreItemConfig? = null,
    val title: String? = null,
    val items: List<ExploreDataItemItems>? = null
) {
    companion object {
        /** A section of an explore page document; null when [any] is not a map. */
        fun parse(any: Any?): ExploreDataItem? {
            // Anything but a map gives null rather than an empty section.
            val map = any.cast<Map<String, Any?>>() ?: return null
            val config = map["common_item_config"].cast<Map<String, Any?>>()
            return ExploreDataItem(
                map["direction"].stringify(null),
                map["kind"].stringify(null),
                floats(map["columns"]),
                config?.let {
                    // An absent config leaves the whole ExploreItemConfig null. A present one
                    // keeps each unreadable field null.
                    ExploreItemConfig(floats(it["image_aspect"]), it["stroke"].boolify(null),
                        it["image_shape"].stringify(null), it["alignment"].stringify(null), it["type"].stringify(null))
                },
                map.localized("title"),
                // An item without an id or a type is left out.
                map["items"].listify { item ->
                    val fields = item.cast<Map<String, Any?>>() ?: return@listify null
                    // Both id and type must be strings. The whole item map, id and type included,
                    // is kept as its data.
                    ExploreDataItemItems.parse(fields["id"].stringify(null) ?: return@listify null,
                        fields["type"].stringify(null) ?: return@listify null, fields)
                }
            )
        }

        /**
         * Values are read as doubles and narrowed to Float. For example, {"phone": 2} gives
         * {phone=2.0}. A value doublify can't read stays under its key as null.
         */
        private fun floats(any: Any?): Map<String, Float?>? =
            any.cast<Map<String, Any?>>()?.mapValues { it.value.doublify(null)?.toFloat() }
    }
}

/** The look of a row's items; image aspects are by device size. */
data class ExploreItemConfig(
    val image_aspect: Map<String, Float?>? = null,
    val stroke: Boolean? = null,
    val image_shape: String? = null,
    val alignment: String? = null,
    // How the items are drawn: an ExploreGridItemType's lowercase name.
    val type: String? = null
)

/** An item of an explore or dashboard row: its id, its type and its content as stored. */
data class ExploreDataItemItems(val id: String, val type: String, val data: Map<String, Any?>) {
    companion object {
        /** Null when [any] is not a map. */
        fun parse(id: String, type: String, any: Any?): ExploreDataItemItems? =
            any.cast<Map<String, Any?>>()?.let { ExploreDataItemItems(id, type, it) }
    }
}
