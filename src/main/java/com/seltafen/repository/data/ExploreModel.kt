/*
 * Extension functions that turn explore navigation types, explore configs and explore data items
 * into display choices and layout values. Each function falls back to a fixed value when nothing
 * matches. The size-based lookups walk DeviceUtil.idealSizeOpts() in order and use the first key
 * that the item's map contains, so the order of that list sets the priority.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.utils.DeviceUtil
import java.util.Locale

/**
 * Only RECIPES maps to 1; TAB gives null.
 */
fun ExploreNavigationType.apiParamsRecipeValue() = when (this) {
    ExploreNavigationType.RECIPES -> 1
    else -> null
}

fun ExploreNavigationType.hidePurchaseButton() = when (this) {
    ExploreNavigationType.RECIPES -> true
    else -> false
}

fun ExploreNavigationType.canShowMacrosCard() = when (this) {
    ExploreNavigationType.RECIPES -> false
    else -> true
}

fun ExploreNavigationType.needsBackNavigation() = when (this) {
    ExploreNavigationType.RECIPES -> true
    else -> false
}

/**
 * Compares parentKey with each tab's value and returns that tab's local flag. An unmatched key
 * gives false. The bookmark and search checks below use the same lookup.
 */
fun ExploreConfig.shouldParseExploreType() = when (this.parentKey) {
    ExploreTabType.NUTRITION.value -> ExploreTabType.NUTRITION.localEnable
    ExploreTabType.WORKOUT.value -> ExploreTabType.WORKOUT.localEnable
    ExploreTabType.RESOURCES.value -> ExploreTabType.RESOURCES.localEnable
    else -> false
}

fun ExploreConfig.shouldBookmarkExploreType() = when (this.parentKey) {
    ExploreTabType.NUTRITION.value -> ExploreTabType.NUTRITION.localBookmarkEnabled
    ExploreTabType.WORKOUT.value -> ExploreTabType.WORKOUT.localBookmarkEnabled
    ExploreTabType.RESOURCES.value -> ExploreTabType.RESOURCES.localBookmarkEnabled
    else -> false
}

fun ExploreConfig.shouldSearchExploreType() = when (this.parentKey) {
    ExploreTabType.NUTRITION.value -> ExploreTabType.NUTRITION.localSearchEnabled
    ExploreTabType.WORKOUT.value -> ExploreTabType.WORKOUT.localSearchEnabled
    ExploreTabType.RESOURCES.value -> ExploreTabType.RESOURCES.localSearchEnabled
    else -> false
}

/**
 * The comparison ignores case, so "vertical" also gives VERTICAL; any other value gives
 * HORIZONTAL.
 */
fun ExploreDataItem.getDirectionType(): ExploreGridDirection =
    if (this.direction.equals("VERTICAL", true)) ExploreGridDirection.VERTICAL else ExploreGridDirection.HORIZONTAL

/**
 * Both sides are lower-cased, so case is ignored; a null or unknown kind also falls back to
 * WITH_SPACE.
 */
fun ExploreDataItem.getItemKind(): ExploreCarousalItemKind {
    return when (this.kind?.lowercase(Locale.ROOT)) {
        "EDGE_TO_EDGE".lowercase(Locale.ROOT) -> ExploreCarousalItemKind.EDGE_TO_EDGE
        "WITH_PEEK".lowercase(Locale.ROOT) -> ExploreCarousalItemKind.WITH_PEEK
        "WITH_SPACE".lowercase(Locale.ROOT) -> ExploreCarousalItemKind.WITH_SPACE
        else -> ExploreCarousalItemKind.WITH_SPACE
    }
}

/**
 * A null options list returns default at once. The first key found wins, and a found key with a
 * null value gives default without trying later keys. For example, options [a, b] with the map {b:
 * 1.5} give 1.5.
 */
fun ExploreDataItem.getImageAspect(default: Float): Float {
    for (device in DeviceUtil.idealSizeOpts() ?: return default) {
        if (common_item_config?.image_aspect?.containsKey(device) == true) {
            return common_item_config?.image_aspect?.get(device) ?: default
        }
    }
    return default
}

/**
 * Same first-match walk as getImageAspect, over columns.
 */
fun ExploreDataItem.getColumns(default: Float): Float {
    for (device in DeviceUtil.idealSizeOpts() ?: return default) {
        if (columns?.containsKey(device) == true) {
            return columns?.get(device) ?: default
        }
    }
    return default
}

fun ExploreDataItem.getStroke(default: Boolean): Boolean {
    return common_item_config?.stroke ?: default
}

/**
 * A null or unknown shape gives ROUNDED.
 */
fun ExploreDataItem.getImageType(): ExploreImageShapeType {
    return when (this.common_item_config?.image_shape?.lowercase(Locale.ROOT)) {
        "CIRCLE".lowercase(Locale.ROOT) -> ExploreImageShapeType.CIRCLE
        "RECTANGLE".lowercase(Locale.ROOT) -> ExploreImageShapeType.RECTANGLE
        else -> ExploreImageShapeType.ROUNDED
    }
}

fun ExploreDataItem.getTextAlignment(): String {
    return common_item_config?.alignment ?: "center"
}
