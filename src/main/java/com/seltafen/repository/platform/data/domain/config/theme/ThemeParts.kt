package com.seltafen.repository.platform.data.domain.config.theme

import android.graphics.Color

/** A theme's colours by key; a colour that did not parse is null. */
class Colors(val map: Map<String, Int?>)

/** A theme's gradients by key, each the list of its colours. */
class Gradients(val map: Map<String, List<Int>>) {
    /**
     * A value that is not a list drops its key. Each item is prefixed with "#" as it stands, e.g.
     * "FF0000" gives "#FF0000".
     */
    companion object {
        /** Each value is a list of colours written as hex digits without "#"; a colour that does not parse is left out. */
        fun parse(map: Map<String, Any?>) = Gradients(map.mapNotNull { (key, value) ->
            (value as? List<*>)?.let { list -> key to list.mapNotNull { safeParse("#$it") } }
        }.toMap())
    }
}

enum class ThemeValues(val value: String) {
    LIGHT("light"),
    DARK("dark"),
    AUTO("auto")
}

/** The colour of [hex] ("#RRGGBB" or "#AARRGGBB"), or null when it is none. */
fun safeParse(hex: String): Int? = try {
    // parseColor throws IllegalArgumentException for text it cannot read. That becomes null, so
    // one bad colour does not fail the whole theme.
    Color.parseColor(hex)
} catch (e: IllegalArgumentException) {
    null
}
