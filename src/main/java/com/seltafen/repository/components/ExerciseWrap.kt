package com.seltafen.repository.components

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.localized
import com.seltafen.repository.platform.data.common.stringify

/** An exercise document (exercises/{exerciseId}) at [remotePath], read. */
data class ExerciseWrap(val id: String, val remotePath: String?, val exDetail: ExDetail) {
    /**
     * Read from the document's video_mute, false when absent.
     */
    fun isVideoMute(): Boolean = exDetail.videoMute

    fun isSquareVideo(): Boolean = exDetail.squareVideo

    companion object {
        /**
         * A missing video_mute or square_video reads as false, the default given to boolify.
         */
        fun parse(id: String, path: String, map: Map<String, Any?>) = ExerciseWrap(
            id, path, ExDetail(
                map.localized("name"), map["thumbnail"].stringify(null), map["side"].stringify(null),
                map["video_mute"].boolify(false)!!, map["square_video"].boolify(false)!!, map["video"].stringify(null)
            )
        )
    }
}

/** What an exercise shows: its name in the user's language, thumbnail, side, and its video (the address) and how it plays. */
data class ExDetail(
    val nameLocalized: String?,
    val thumbnail: String?,
    val side: String?,
    val videoMute: Boolean,
    val squareVideo: Boolean,
    val video: String?
)
