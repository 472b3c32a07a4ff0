/*
 * Holds fallback colours as ARGB Ints and opacities as fractions. Most colours come in name and
 * nameDark pairs, and the strokes are grouped in their own object.
 */
package com.seltafen.fitness.theme

/** The palette used where neither the trainer's nor the app's theme sets a colour. */
object DefaultColors {
    /**
     * Hex literals with the top bit set are Long in Kotlin; toInt() keeps the same 32 bits as a
     * signed ARGB Int.
     */
    val green = 0xFF34C759.toInt()
    val greenDark = 0xFF30D158.toInt()
    val yellow = 0xFFFFCC00.toInt()
    val yellowDark = 0xFFFFD60A.toInt()
    val red = 0xFFFF3B30.toInt()
    val redDark = 0xFFFF453A.toInt()
    val blue = 0xFF007AFF.toInt()
    val blueDark = 0xFF0A84FF.toInt()
    val purple = 0xFFAF52DE.toInt()
    val purpleDark = 0xFFBF5AF2.toInt()
    val yellowFlash = 0xFFFFE600.toInt()

    // Text
    val black = 0xFF000000.toInt()
    val dark = 0xFF3C3C43.toInt()
    val gray = 0xFF8E8E93.toInt()
    val white = 0xFFFFFFFF.toInt()
    val whiteDark = 0xFFEBEBF5.toInt()
    val whiteGray = 0xFF98989F.toInt()
    /**
     * This literal already fits in an Int, so it needs no conversion; the same holds for the
     * stroke values.
     */
    val grayLight = 0x338E8E93

    // Backgrounds
    val whiteBg = 0xFFFFFFFF.toInt()
    val blackBg = 0xFF000000.toInt()
    val offBlackBg = 0xFF1C1C1E.toInt()
    val offWhiteBg = 0xFFF2F2F7.toInt()

    /**
     * These fractions go through withAlpha, which scales by 255 and rounds: opacity3 gives 0.3 ×
     * 255 = 76.5, rounded to 77.
     */
    const val opacity2 = 0.6f
    const val opacity3 = 0.3f
    const val translucentOpacityL1 = 0.05f
    const val translucentOpacityL2 = 0.12f
    const val trackOpacityBlack = 0.1f
    const val trackOpacityWhite = 0.2f

    /** Strokes, named after their own shade: the dark ones go on light backgrounds. */
    object Stroke {
        val dark = 0x1F000000
        val light = 0x26FFFFFF
        val darkProminent = 0x40000000
        val lightProminent = 0x4DFFFFFF
        val trackDark = 0x1A000000
        val trackLight = 0x33FFFFFF
        val separatorDark = 0x1F000000
        val separatorLight = 0x26FFFFFF
    }
}
