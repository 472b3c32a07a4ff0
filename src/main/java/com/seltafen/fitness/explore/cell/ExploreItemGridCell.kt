/*
 * Carries one explore section's layout settings, title, colors and child cells for the grid
 * delegate.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.modules.explore.ExploreCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.repository.data.ExploreGridDirection

/**
 * items can be null or empty, and the delegate treats both as no children.
 */
data class ExploreItemGridCell(
    val gridDirection: ExploreGridDirection,
    val gridColumns: Float,
    val mergeable: Boolean,
    val title: String,
    val colorBackground: String,
    val colorAccent: String,
    val drawAccent: Boolean,
    var items: List<ExploreItemCell>? = emptyList(),
    val showItems: Boolean = true,
    val commonConfigType: String?
) : ExploreCell()
