package com.seltafen.repository.components

import com.seltafen.repository.data.ExerciseMax
import com.seltafen.repository.platform.data.common.stringify

/** A week of the user's plan. */
class WeekWrap(val id: String)

/** A workout video to play on a remote desktop: the session [id], the workout's name, the video and where to start. */
class PlaybackSessionWrap(val id: String, val name: String, val url: String, val seekPos: Long) {
    companion object {
        /**
         * Passes the values through unchanged.
         */
        fun make(id: String, name: String, url: String, seekPos: Long) = PlaybackSessionWrap(id, name, url, seekPos)
    }
}

/** The best values of day [dayId]'s logged sets, by "<exerciseId>:<tracker key>", for the exercise aggregate. */
class AggregateWrap(val dayId: String, val data: Map<String, ExerciseMax>)

/** Tag groups of the trainer's app config, by key. */
enum class TAGS(val value: String) {
    /**
     * value is the group's key in the trainer's app config.
     */
    SIDES("sides")
}

/** A tag group [id]: each tag's label by its key. */
class TagWrap(val id: String, private val map: Map<String, Any?>) {
    /**
     * A null key or a missing tag gives null. Otherwise the label is passed through stringify,
     * with null as the default.
     */
    fun valueOf(key: String?): String? = key?.let { map[it] }.stringify(null)
}
