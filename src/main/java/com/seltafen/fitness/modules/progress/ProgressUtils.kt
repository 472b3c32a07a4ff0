package com.seltafen.fitness.modules.progress

import android.content.Context
import com.seltafen.fitness.modules.profile.utils.keyToString

object ProgressUtils {
    /** [seconds] as minutes and seconds in the trainer's words, e.g. "2 min 15 sec", or "45 sec" under a minute. */
    fun getProgressMinSecString(context: Context, seconds: Int): String {
        val sec = "${seconds % 60} ${keyToString(context, "sec")}"
        return if (seconds < 60) sec else "${seconds / 60} ${keyToString(context, "min")} $sec"
    }
}
