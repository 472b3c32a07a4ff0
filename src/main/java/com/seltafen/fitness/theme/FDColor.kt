package com.seltafen.fitness.theme

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

/** A colour for the light and the dark style; [color] is the one for the current style. */
class FDColor(light: Int = Color.TRANSPARENT, dark: Int = light) {
    var light = light
        private set
    var dark = dark
        private set

    /**
     * Read at each access, so a style switch shows without updating the colour.
     */
    val color get() = color(Theme.style)

    /**
     * Any style other than Dark takes light.
     */
    fun color(theme: Theme.Style) = if (theme == Theme.Style.Dark) dark else light

    /**
     * Changes this instance in place, so every holder of it sees the new colours.
     */
    fun update(light: Int, dark: Int) {
        this.light = light
        this.dark = dark
    }

    fun update(tint: TintColor) = update(tint.light, tint.dark)

    /** Each side that is null takes that side of [fallback]. */
    fun update(light: Int?, dark: Int?, fallback: FDColor) =
        update(light ?: fallback.light, dark ?: fallback.dark)

    /** A missing dark colour takes the light one before its default. */
    fun updatePreferringLight(light: Int?, dark: Int?, defLight: Int, defDark: Int) =
        update(light ?: defLight, dark ?: light ?: defDark)
}

class TintColor(val light: Int, val dark: Int)

/**
 * alpha runs from 0 to 1 and is clamped, e.g. 0.6 gives 153.
 */
fun withAlpha(color: Int, alpha: Float): Int =
    ColorUtils.setAlphaComponent(color, (alpha * 255).roundToInt().coerceIn(0, 255))

/** [color] mixed with black by [amount] (0 to 1), its alpha kept. */
fun darker(color: Int, amount: Float): Int =
    ColorUtils.setAlphaComponent(ColorUtils.blendARGB(color, Color.BLACK, amount), Color.alpha(color))

/** [color] mixed with white by [amount] (0 to 1), its alpha kept. */
fun lighter(color: Int, amount: Float): Int =
    ColorUtils.setAlphaComponent(ColorUtils.blendARGB(color, Color.WHITE, amount), Color.alpha(color))
