package com.seltafen.repository.data

/** The direction a grid row scrolls in. */
enum class ExploreGridDirection {
    HORIZONTAL,
    VERTICAL
}
