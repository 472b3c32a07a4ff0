/*
 * Navigation targets, each with a string value.
 */
package com.seltafen.repository.data

enum class ExploreNavigationType(val value: String) {
    TAB("tab"),
    RECIPES("recipes")
}
