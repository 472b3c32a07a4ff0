package com.seltafen.fitness.modules.explore

/** A section's text, drawn in the style its item's `cell` names ("title", "description", "quote", "skip"). */
open class ExploreTextCell(id: String, type: String, val text: String?) : ExploreItemCell(id, type)

/**
 * Its text is the item's localized "title".
 */
class ExploreDetailTitleCell(id: String, type: String, text: String?) : ExploreTextCell(id, type, text)

/**
 * It also takes the item's "title" value as its text.
 */
class ExploreDetailDescriptionCell(id: String, type: String, text: String?) : ExploreTextCell(id, type, text)

/**
 * Its text is the item's "title" value as well.
 */
class ExploreQuoteCell(id: String, type: String, text: String?) : ExploreTextCell(id, type, text)

/** A tappable text that leads past the section, to what its item points at. */
class ExploreSkipCell(id: String, type: String, text: String?, val url: String?) : ExploreTextCell(id, type, text)
