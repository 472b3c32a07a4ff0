/*
 * Splits a minute count into whole hours and leftover minutes. The result is a list of text pieces
 * in which numbers and unit words alternate. The unit words come from keyToString, so a trainer's
 * strings replace "hr" and "min".
 */
package com.seltafen.fitness.home

import android.content.Context
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.theme.FontStyle
import com.seltafen.fitness.theme.TextContent

/** [minutes] as its numbers and units, each in its own style, e.g. "1 hr 30 min" or "45 min". */
fun formatDuration(context: Context, minutes: Int, color: Int, numberStyle: FontStyle, unitStyle: FontStyle): List<TextContent> {
    val hours = minutes / 60
    val parts = mutableListOf<TextContent>()
    if (hours > 0) {
        parts += TextContent(hours.toString(), numberStyle, color)
        parts += TextContent(" ${context.keyToString("hr")} ", unitStyle, color)
    }
    // Minutes show only when there are no hours or some minutes are left over. So 90 gives "1 hr
    // 30 min", 120 gives only "2 hr " and 0 gives "0 min".
    if (hours == 0 || minutes % 60 > 0) {
        parts += TextContent((minutes % 60).toString(), numberStyle, color)
        parts += TextContent(" ${context.keyToString("min")}", unitStyle, color)
    }
    return parts
}
