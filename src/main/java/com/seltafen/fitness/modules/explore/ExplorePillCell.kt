/*
 * An explore item cell with an optional pill title, stroke flag and URL.
 */
package com.seltafen.fitness.modules.explore

class ExplorePillCell constructor(
    id: String,
    type: String,
    var textTitle: String? = null,
    var stroke: Boolean? = null,
    var url: String? = null,
) : ExploreItemCell(id, type)
