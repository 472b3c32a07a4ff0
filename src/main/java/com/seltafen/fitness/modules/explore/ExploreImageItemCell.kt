package com.seltafen.fitness.modules.explore

import com.seltafen.repository.data.ExploreGridDirection
import com.seltafen.repository.data.ExploreImageShapeType

/** An item drawn with its image, sized and shaped by its section. */
open class ExploreImageItemCell(id: String, type: String) : ExploreItemCell(id, type) {
    /**
     * All of these stay null until toItemCell fills them from the item and its section.
     */
    var title: String? = null
    var subTitle: String? = null
    var image: String? = null
    var url: String? = null
    var gridColumns: Float? = null
    /**
     * Stays horizontal unless the section sets a direction.
     */
    var gridDirection: ExploreGridDirection = ExploreGridDirection.HORIZONTAL
    var stroke: Boolean? = null
    var imageAspect: Float? = null
    var imageType: ExploreImageShapeType? = null
    var textAlignment: String? = null
    /**
     * True only when a title or subtitle is shown.
     */
    var showOverlay: Boolean? = null
}

/** Its title and subtitle over its image. */
class ExploreTextOverImageCell(id: String, type: String) : ExploreImageItemCell(id, type)

/** Its title and subtitle below its image. */
class ExploreTextBelowImageCell(id: String, type: String) : ExploreImageItemCell(id, type)

/** Its image alone. */
class ExploreImageCell(id: String, type: String) : ExploreImageItemCell(id, type)
