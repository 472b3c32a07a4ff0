package com.seltafen.repository.components

import com.seltafen.repository.platform.data.common.stringify

/** A chat group's document (chat_groups/{groupId}), read: its name, description and picture. */
data class GCDetailWrap(val id: String, val name: String?, val desc: String?, val image: String?) {
    companion object {
        /**
         * A null map, as for a missing document, gives a wrap with only its id.
         */
        fun parse(id: String, map: Map<String, Any>?) = GCDetailWrap(
            id,
            map?.get("name").stringify(null),
            map?.get("desc").stringify(null),
            map?.get("image").stringify(null)
        )
    }
}
