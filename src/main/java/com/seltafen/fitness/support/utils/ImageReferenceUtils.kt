package com.seltafen.fitness.support.utils

/** What an uploaded file is for. */
enum class UploadFileSource { PROFILE }

object ImageReferenceUtils {
    /**
     * The download location of the [source] file stored at [url]. The app's documents keep each
     * file's download URL (e.g. the profile's `image`), so that is the location, whole or [thumbnail].
     */
    fun getDownloadStorageRef(source: UploadFileSource, url: String, thumbnail: Boolean): String = url
}
