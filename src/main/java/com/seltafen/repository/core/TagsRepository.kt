package com.seltafen.repository.core

import com.seltafen.repository.components.TagWrap
import com.seltafen.repository.platform.data.common.cast

/** The trainer's tag groups (the app config's `tags`: group key to a map of tag key to label). */
object TagsRepository {
    /**
     * Null without a trainer, or when the group under [key] is missing or not a map.
     */
    fun getTagWrap(key: String): TagWrap? =
        TrainerRepository.trainer?.trainer?.appConfig?.tags?.get(key).cast<Map<String, Any?>>()?.let { TagWrap(key, it) }
}
