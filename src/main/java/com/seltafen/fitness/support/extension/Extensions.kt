package com.seltafen.fitness.support.extension

import android.app.Activity
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParsePosition
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Only two sizes; screenSize decides which bucket maps to each.
 */
enum class ScreenSize { SMALL, NORMAL }

/** The name of the default launcher alias; a trainer's alias is this name followed by the trainer id. */
fun launcherActivityPath(activity: Activity) = "${activity.packageName}.Launcher"

/** [dp] in pixels of the device's display. */
fun dpToPixels(dp: Number): Float = dp.toFloat() * screenDensity

/**
 * Rounded to the nearest pixel, e.g. 3 dp at density 2.75 is 8.25, which gives 8.
 */
fun Int.dpToPixels(): Int = dpToPixels(this).roundToInt()

fun Float.dpToPixels(): Float = dpToPixels(this)

/** The number with the locale's digit grouping, e.g. 1,234. */
fun Int.format(): String = NumberFormat.getIntegerInstance().format(this)

/**
 * A null receiver counts as zero, so both take the fallback.
 */
inline fun Double?.ifZero(value: () -> Double): Double = if (this == null || this == 0.0) value() else this

/**
 * Surrounding spaces are ignored. Other text that doesn't parse, or a number beyond Int range,
 * gives default.
 */
fun String.toSafeInt(default: Int = 0): Int = trim().toIntOrNull() ?: default

/** The first two decimals as a whole number: 4.25 gives 25. */
fun Double.roundedValueAfterDecimal(): Int = ((this - toInt()) * 100).roundToInt()

/** This number with [digits] decimals, in the device's locale. */
fun Double.format(digits: Int): String = String.format(Locale.getDefault(), "%.${digits}f", this)

/** The number this text holds in the default locale (its decimal separator), or 0.0 when it holds none, e.g. "-". */
fun String.localeDouble(): Double {
    val position = ParsePosition(0)
    val number = NumberFormat.getInstance().parse(trim(), position)
    // Text with leftover characters such as "12abc" gives 0.0, where parse alone would read 12.
    return if (number == null || position.index != trim().length) 0.0 else number.toDouble()
}

/** This number in the device's locale, with thousands separators and up to two decimals, e.g. "1,234.5". */
fun Double.addSeparator(): String = DecimalFormat("#,##0.##").format(this)
