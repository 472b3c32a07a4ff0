package com.seltafen.repository.data

/** The shape an item's image is cut to. */
enum class ExploreImageShapeType {
    ROUNDED,
    CIRCLE,
    RECTANGLE
}
