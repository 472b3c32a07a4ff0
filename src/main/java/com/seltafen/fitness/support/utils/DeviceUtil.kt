package com.seltafen.fitness.support.utils

import android.content.res.Resources

/**
 * Smallest width doesn't change with orientation, so a tablet stays a tablet when rotated.
 */
object DeviceUtil {
    /** The keys of per-device values that suit this screen, best first: a tablet takes mobile values when it has none. */
    fun idealSizeOpts(): List<String> =
        if (Resources.getSystem().configuration.smallestScreenWidthDp >= 600) listOf("tablet", "mobile") else listOf("mobile")
}
