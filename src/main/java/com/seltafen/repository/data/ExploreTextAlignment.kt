package com.seltafen.repository.data

/** The alignment of an item's text; its lowercase name is the stored value. */
enum class ExploreTextAlignment {
    CENTER,
    RIGHT
}
