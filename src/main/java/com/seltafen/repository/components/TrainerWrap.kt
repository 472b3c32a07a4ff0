/*
 * Holds a read trainer document and its theme; both checks give false when any value on their path
 * is null.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Trainer
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig

/** The trainer's document, read, with its theme. */
class TrainerWrap(val id: String, val trainer: Trainer?, val theme: ThemeConfig?) {
    fun prefersMealOverDiary(): Boolean = trainer?.appConfig?.nutrition?.prefersMeal == true

    fun isGeniusWatchEnabled(): Boolean = trainer?.features?.genius_watch == true
}
