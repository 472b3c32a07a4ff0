/*
 * Group selection modes, each with a string value.
 */
package com.seltafen.repository.data

enum class GroupSelectionMode(val value: String) {
    NONE("none"),
    ONCE("once"),
    EVERYTIME("everytime")
}
