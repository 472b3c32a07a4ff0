package com.seltafen.repository.data

/** How a carousel lays out its items: full width, with the next one peeking in, or spaced. */
enum class ExploreCarousalItemKind {
    EDGE_TO_EDGE,
    WITH_PEEK,
    WITH_SPACE
}
