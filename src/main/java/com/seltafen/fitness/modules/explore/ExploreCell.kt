package com.seltafen.fitness.modules.explore

import com.seltafen.fitness.ui.cell.Cell

/** A cell of an explore page. */
open class ExploreCell : Cell

/**
 * An item of an explore section: [id] names what it points at and [type] is its ExploreEntryType
 * value (or a text cell's kind).
 */
open class ExploreItemCell(val id: String, val type: String) : ExploreCell() {
    /** The item's id as a post number; 0 for an id that is not one. */
    val explorePostId: Long get() = id.toLongOrNull() ?: 0L
}
