package com.seltafen.repository.data

/**
 * The main explore tabs, by the key of their config. The local flags say what this app offers
 * for each: the tab itself, bookmarks and search.
 */
enum class ExploreTabType(
    val value: String,
    val localEnable: Boolean,
    val localBookmarkEnabled: Boolean,
    val localSearchEnabled: Boolean
) {
    /**
     * Every tab, with its bookmarks and search, is offered in this app.
     */
    NUTRITION("nutrition", true, true, true),
    WORKOUT("workout", true, true, true),
    RESOURCES("resources", true, true, true)
}
