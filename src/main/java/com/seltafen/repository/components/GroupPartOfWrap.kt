package com.seltafen.repository.components

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.cast

/**
 * The chat groups a user is part of (group_part_of/{userId}), read: group id to the user's mute
 * setting for the group.
 */
data class GroupPartOfWrap(val userId: String, val groups: Map<String, Boolean>) {
    /**
     * A group that is not listed counts as not muted.
     */
    fun isMute(groupId: String) = groups[groupId] == true

    companion object {
        /**
         * LinkedHashMap keeps the document's order. An entry with no mute map, or no mute, reads
         * as false.
         */
        fun parse(userId: String, map: Map<String, Any>?) = GroupPartOfWrap(
            userId,
            map.orEmpty().mapValuesTo(LinkedHashMap()) { it.value.cast<Map<String, Any?>>()?.get("mute").boolify(false) == true }
        )
    }
}
