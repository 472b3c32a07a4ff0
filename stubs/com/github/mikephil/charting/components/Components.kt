// Stand-in for MPAndroidChart's chart components (com.github.mikephil.charting.components), which no
// registry here serves: they keep the settings they are given. Only the members the app calls.
package com.github.mikephil.charting.components

import android.graphics.Typeface
import com.github.mikephil.charting.formatter.ValueFormatter

/** A part of a chart that can be turned off, with its text's typeface and colour. */
abstract class ComponentBase {
    var isEnabled = true
    var typeface: Typeface? = null
    var textColor = 0
}

class Description : ComponentBase()

class Legend : ComponentBase()

/** A dashed line's dash length, space length and phase. */
class Dash(val length: Float, val space: Float, val phase: Float)

abstract class AxisBase : ComponentBase() {
    var drawAxisLine = true
        private set
    var drawGridLines = true
        private set
    var drawLabels = true
        private set
    var gridColor = 0
    var axisLineColor = 0
    var gridDash: Dash? = null
        private set
    var axisLineDash: Dash? = null
        private set
    var isGranularityEnabled = false
    var granularity = 1f

    /** The labels' formatter; null leaves the numbers as they are. */
    var valueFormatter: ValueFormatter? = null
    /**
     * Plain fields here, 0 until set and with no flag for a set value. MPAndroidChart's axis
     * derives its range from the data unless one is set.
     */
    var axisMinimum = 0f
    var axisMaximum = 0f
    val limitLines = ArrayList<LimitLine>()

    fun setDrawAxisLine(enabled: Boolean) {
        drawAxisLine = enabled
    }

    fun setDrawGridLines(enabled: Boolean) {
        drawGridLines = enabled
    }

    fun setDrawLabels(enabled: Boolean) {
        drawLabels = enabled
    }

    fun enableGridDashedLine(length: Float, space: Float, phase: Float) {
        gridDash = Dash(length, space, phase)
    }

    fun enableAxisLineDashedLine(length: Float, space: Float, phase: Float) {
        axisLineDash = Dash(length, space, phase)
    }

    fun addLimitLine(line: LimitLine) {
        limitLines += line
    }

    fun removeAllLimitLines() = limitLines.clear()
}

class YAxis(val axisDependency: AxisDependency) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position = XAxisPosition.TOP
    var avoidFirstLastClipping = false
        private set

    fun setAvoidFirstLastClipping(enabled: Boolean) {
        avoidFirstLastClipping = enabled
    }
}

/** A line across the chart at [limit], labelled [label]. */
class LimitLine(val limit: Float, val label: String) : ComponentBase() {
    enum class LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    var labelPosition = LimitLabelPosition.RIGHT_TOP
    var lineWidth = 2f
    var lineColor = 0
    var dash: Dash? = null
        private set

    fun enableDashedLine(length: Float, space: Float, phase: Float) {
        dash = Dash(length, space, phase)
    }
}
