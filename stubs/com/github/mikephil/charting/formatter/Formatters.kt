// Stand-in for MPAndroidChart's value formatters (com.github.mikephil.charting.formatter), which no
// registry here serves. Only the members the app calls or overrides.
package com.github.mikephil.charting.formatter

/** Turns a chart value into the text shown for it. */
abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()
}

/** Labels an axis by index: the value i shows the i-th of [values], and a value outside them nothing. */
class IndexAxisValueFormatter(values: Collection<String>) : ValueFormatter() {
    val values = values.toList()

    override fun getFormattedValue(value: Float): String = values.getOrNull(Math.round(value)) ?: ""
}
