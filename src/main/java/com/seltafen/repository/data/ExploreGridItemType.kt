package com.seltafen.repository.data

/**
 * Four presentation styles for a grid item, carrying no associated values.
 */
enum class ExploreGridItemType {
    TEXT_OVER_IMAGE,
    IMAGE_ONLY,
    TEXT_BELOW_IMAGE,
    PILL,
}
