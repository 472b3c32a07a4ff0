package com.seltafen.repository.data

import com.seltafen.repository.platform.data.common.cast

/**
 * One row of an explore page: its direction, carousel kind, columns by device size (see
 * DeviceUtil.idealSizeOpts) and the look shared by its items.
 */
data class ExploreDataItem(
    val direction: String? = null,
    val kind: String? = null,
    val columns: Map<String, Float?>? = null,
    val common_item_config: ExploreItemConfig? = null
)

/** The look of a row's items; image aspects are by device size. */
data class ExploreItemConfig(
    val image_aspect: Map<String, Float?>? = null,
    val stroke: Boolean? = null,
    val image_shape: String? = null,
    val alignment: String? = null
)

/** An item of an explore or dashboard row: its id, its type and its content as stored. */
data class ExploreDataItemItems(val id: String, val type: String, val data: Map<String, Any?>) {
    companion object {
        /** Null when [any] is not a map. */
        fun parse(id: String, type: String, any: Any?): ExploreDataItemItems? =
            any.cast<Map<String, Any?>>()?.let { ExploreDataItemItems(id, type, it) }
    }
}
