package com.seltafen.fitness.theme

/**
 * The app's colours: one [ColorConfig], reset when the theme changes, with the shorthands the
 * screens use.
 */
object Colors {
    /**
     * The getters below read config on each access, so they show the values after the latest
     * reset.
     */
    private val config = ColorConfig()

    fun reset() = config.reset()

    val bg get() = config.bg
    val fg get() = config.fg
    val strokes get() = config.strokes
    val tints get() = config.tints
    val common get() = config.common

    val yellowFlash get() = config.yellowFlash
    /**
     * Picks the shade for the current style at each read.
     */
    val red get() = config.red.color

    val primary get() = config.common.primary
    val toolbar get() = config.common.toolbar
    fun toolbar(theme: Theme.Style) = config.common.toolbar(theme)
    val iconTint get() = config.common.iconTint

    /** Text typed into a field. */
    val input get() = config.common.primary
    val switchTint get() = config.common.primary

    /** The progress colour: the theme's progress bar colour when it sets one, else [color]. */
    fun progress(color: Int? = null): Int =
        if (color != null && ColorConfig.value(ColorConfig.Keys.ProgressBar) == null) color else config.bar.progress

    /** The line that joins the steps of a timeline. */
    fun connectorLine(theme: Theme.Style = Theme.style) = config.bar.line(theme)

    /** The dot on a timeline: the theme's progress bar colour when it sets one, else [color]. */
    fun connectorDot(theme: Theme.Style = Theme.style, color: Int? = null): Int =
        if (color != null && ColorConfig.value(ColorConfig.Keys.ProgressBar) == null) color else config.bar.dot(theme)
}

object GraphColors {
    val lineStroke get() = Colors.primary
    /**
     * opacity3 is 0.3, which gives alpha 77 of 255.
     */
    val lineHeavy get() = withAlpha(Colors.primary, DefaultColors.opacity3)
    val lineLight get() = withAlpha(Colors.primary, 0f)
    val combinedBarHeavy get() = Colors.primary
    val combinedBarLight get() = withAlpha(Colors.primary, DefaultColors.opacity3)
}

/** A card's shadow: its elevation and corner radius, in dp. */
class Shadow(val elevation: Float, private val defaultCorner: Float) {
    /** The theme's card corner when it sets one. */
    val corner: Float get() = Theme.layout.cardCorner?.toFloat() ?: defaultCorner
}

object Shadows {
    /**
     * Elevation, then default corner, in dp. A theme card corner replaces the corner of both.
     */
    val small = Shadow(2f, 8f)
    val large = Shadow(6f, 12f)
}
