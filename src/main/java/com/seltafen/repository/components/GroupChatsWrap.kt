package com.seltafen.repository.components

/** A group's chat (group_chats/{groupId}); its messages are [ChatWrap]s. */
data class GroupChatsWrap(val id: String)
