package com.seltafen.fitness.modules.progress

import android.content.Context
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.theme.DefaultColors
import com.seltafen.repository.util.HomeViewType
import org.koin.java.KoinJavaComponent
import kotlin.math.roundToInt

object ProgressUtils {
    /** A compliance percentage capped at 100; a value below 100, such as the "no goal" -1.0, stays as it is. */
    fun checkMaxCompliance(value: Double): Double = if (value > 100.0) 100.0 else value

    /** A progress figure as shown: zero in any form ("0.0", "-0") as "0", other figures as they are. */
    fun String.checkZeroProgress(): String = if (toDoubleOrNull() == 0.0) "0" else this

    /** A progress value as a whole number, e.g. 66.7 gives "67". */
    fun Double.checkZeroProgress(): String = roundToInt().toString().checkZeroProgress()

    /**
     * The status tag of a [percent] of the goal and its colour in the light or [isDark] style: "on track"
     * in green from 75 %, "fair" in [default] from 50 %, else "behind" in red; null without progress.
     */
    fun getStatsStatusTextColor(percent: Int, type: HomeViewType, isDark: Boolean, default: Int): Pair<String, Int>? {
        // Zero or negative progress gets no tag.
        if (percent <= 0) return null
        // The Context comes from Koin rather than a parameter, so it must be registered there.
        val context = KoinJavaComponent.get<Context>(Context::class.java)
        return when {
            // Exactly 75 counts as on track, and exactly 50 as fair.
            percent >= 75 -> context.getString(R.string.stats_on_track) to if (isDark) DefaultColors.greenDark else DefaultColors.green
            percent >= 50 -> context.getString(R.string.stats_fair) to default
            else -> context.getString(R.string.stats_behind) to if (isDark) DefaultColors.redDark else DefaultColors.red
        }
    }

    /** [seconds] as minutes and seconds in the trainer's words, e.g. "2 min 15 sec", or "45 sec" under a minute. */
    fun getProgressMinSecString(context: Context, seconds: Int): String {
        // Seconds always show: 135 gives "2 min 15 sec", and 60 gives "1 min 0 sec".
        val sec = "${seconds % 60} ${keyToString(context, "sec")}"
        return if (seconds < 60) sec else "${seconds / 60} ${keyToString(context, "min")} $sec"
    }
}
