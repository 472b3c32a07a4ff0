// Stand-in for MPAndroidChart's chart data (com.github.mikephil.charting.data), which no registry here
// serves: entries, data sets that keep their styling, and the data of a chart, with its x range. Only the
// members the app calls.
package com.github.mikephil.charting.data

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.components.YAxis

open class Entry(val x: Float, val y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

/** A series of [entries] and how it is drawn. */
abstract class DataSet<T : Entry>(val entries: List<T>, val label: String) {
    /**
     * This starts empty, so color reads 0 until set. MPAndroidChart's data sets start with one
     * default colour.
     */
    var colors: List<Int> = emptyList()
        private set

    /** The first of [colors]; setting it makes it the only one. */
    var color: Int
        get() = colors.firstOrNull() ?: 0
        set(value) {
            colors = listOf(value)
        }
    var drawValues = true
        private set
    var isHighlightEnabled = true
    var axisDependency = YAxis.AxisDependency.LEFT
    var valueTextColor = 0
        private set
    var valueTextSize = 17f
    var valueTypeface: Typeface? = null

    fun setColors(colors: List<Int>) {
        this.colors = colors.toList()
    }

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    fun setValueTextColor(color: Int) {
        valueTextColor = color
    }
}

class LineDataSet(entries: List<Entry>, label: String) : DataSet<Entry>(entries, label) {
    var lineWidth = 1f
    var drawCircles = true
        private set
    var circleColors: List<Int> = emptyList()
        private set
    var circleHoleColor = 0
    var circleRadius = 4f
    var circleHoleRadius = 2f
    var fillDrawable: Drawable? = null
    var drawFilled = false
        private set
    var drawHorizontalHighlightIndicator = true
        private set
    var drawVerticalHighlightIndicator = true
        private set

    fun setDrawCircles(enabled: Boolean) {
        drawCircles = enabled
    }

    fun setCircleColors(colors: List<Int>) {
        circleColors = colors.toList()
    }

    fun setCircleColor(color: Int) {
        circleColors = listOf(color)
    }

    fun setDrawFilled(enabled: Boolean) {
        drawFilled = enabled
    }

    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) {
        drawHorizontalHighlightIndicator = enabled
    }

    fun setDrawVerticalHighlightIndicator(enabled: Boolean) {
        drawVerticalHighlightIndicator = enabled
    }
}

class BarDataSet(entries: List<BarEntry>, label: String) : DataSet<BarEntry>(entries, label) {
    /** The bars' gradient, from its start colour to its end colour. */
    var gradientColor: Pair<Int, Int>? = null
        private set

    fun setGradientColor(startColor: Int, endColor: Int) {
        gradientColor = startColor to endColor
    }
}

/** The data sets of a chart; [xMin] and [xMax] span their entries' x values (0 without entries). */
abstract class ChartData<T : DataSet<*>>(val dataSets: List<T>) {
    open val xMin: Float get() = dataSets.flatMap { it.entries }.minOfOrNull { it.x } ?: 0f
    open val xMax: Float get() = dataSets.flatMap { it.entries }.maxOfOrNull { it.x } ?: 0f
}

class LineData(dataSets: List<LineDataSet>) : ChartData<LineDataSet>(dataSets.toList()) {
    constructor(vararg dataSets: LineDataSet) : this(dataSets.toList())
}

class BarData(vararg dataSets: BarDataSet) : ChartData<BarDataSet>(dataSets.toList()) {
    /** Each bar's width, in x units. */
    var barWidth = 0.85f
        private set

    fun setBarWidth(width: Float) {
        barWidth = width
    }
}

/** A line and a bar data together; the x range spans both. */
class CombinedData {
    var lineData: LineData? = null
        private set
    var barData: BarData? = null
        private set

    fun setData(data: LineData) {
        lineData = data
    }

    fun setData(data: BarData) {
        barData = data
    }

    private val parts get() = listOfNotNull(lineData, barData).filter { part -> part.dataSets.any { it.entries.isNotEmpty() } }
    val xMin: Float get() = parts.minOfOrNull { it.xMin } ?: 0f
    val xMax: Float get() = parts.maxOfOrNull { it.xMax } ?: 0f
}
