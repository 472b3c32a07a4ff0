package com.seltafen.fitness.chromecast

/** Whether a Chromecast receiver is in use: with no Cast device here, always [LOCAL]. */
enum class ChromeCastStatus {
    /**
     * This is the only constant, so every status check resolves to local playback.
     */
    LOCAL
}

/** Where the workout video plays: on this device, or on a cast receiver. */
enum class VideoPlayerTarget {
    /**
     * Sole target, so video always plays on this device.
     */
    LOCAL
}
