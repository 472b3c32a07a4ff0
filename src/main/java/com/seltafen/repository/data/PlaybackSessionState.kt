package com.seltafen.repository.data

/** The state of a workout video played on a remote desktop. */
enum class PlaybackSessionState {
    /**
     * The only state, so every session reads as idle.
     */
    IDLE
}
