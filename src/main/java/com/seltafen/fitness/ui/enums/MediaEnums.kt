package com.seltafen.fitness.ui.enums

/** A workout media's kind, as its `type` names it. */
enum class MediaEnums(val value: String) {
    /**
     * toMediaEnum matches value exactly, case included, so "Video" names no kind.
     */
    VIDEO("video"),
    VIMEO("vimeo"),
    YOUTUBE("youtube")
}

/** The media kind this name stands for, or [default] when it names none. */
fun String.toMediaEnum(default: MediaEnums): MediaEnums? = MediaEnums.values().firstOrNull { it.value == this } ?: default
