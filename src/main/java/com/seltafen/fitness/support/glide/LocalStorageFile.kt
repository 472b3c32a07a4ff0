package com.seltafen.fitness.support.glide

import com.bumptech.glide.load.model.GlideUrl

/** A stored file as Glide loads it: from [storageRef], its download location, and cached under [url]. */
class LocalStorageFile(val url: String, storageRef: String) : GlideUrl(storageRef) {
    /**
     * Caching by url keeps one cache entry even when the download location changes.
     */
    override fun getCacheKey() = url
}
