package com.seltafen.fitness.modules.chat

/** One chat group as its detail screen shows it, with the user's mute setting for it. */
data class ChatGroupDetails(
    val groupImage: String?,
    val groupName: String,
    val groupDesc: String?,
    val isMute: Boolean
)
