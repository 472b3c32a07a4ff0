package com.seltafen.fitness.ui.progress

import com.github.mikephil.charting.formatter.ValueFormatter
import com.seltafen.fitness.support.extension.format
import kotlin.math.roundToInt

/** The bar axis's labels: whole numbers with the locale's digit grouping. */
class BarValueFormatter : ValueFormatter() {
    /**
     * roundToInt rounds halves up: 2.5 shows 3, and 1234.4 shows 1,234 in an English locale.
     */
    override fun getFormattedValue(value: Float): String = value.roundToInt().format()
}
