package com.seltafen.repository.components

import com.seltafen.repository.platform.data.common.cast
import com.seltafen.repository.platform.data.common.stringify

/** One message of a group's chat: who sent it and its text. */
data class ChatWrap(val id: String, val from: String?, val text: String?) {
    companion object {
        /** The messages of a group chat document, message id to its fields, in stored order. */
        fun parse(map: Map<String, Any>?): List<ChatWrap> = map.orEmpty().map { (id, value) ->
            val fields = value.cast<Map<String, Any?>>()
            // A message whose value is not a map is kept, with a null sender and text.
            ChatWrap(id, fields?.get("from").stringify(null), fields?.get("text").stringify(null))
        }
    }
}
