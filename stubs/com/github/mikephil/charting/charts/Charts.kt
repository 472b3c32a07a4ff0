// Stand-in for MPAndroidChart's charts (com.github.mikephil.charting.charts), which no registry here
// serves: plain views that keep the settings, axes and data they are given. The renderer is not rebuilt;
// they draw nothing. Only the members the app calls.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData

/** A chart with a left and a right value axis and an x axis. */
abstract class BarLineChartBase<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    val description = Description()
    val legend = Legend()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    val xAxis = XAxis()

    /** What the chart shows; null until given. */
    var data: T? = null
        set(value) {
            field = value
            // Redraws on every set. MPAndroidChart's setData leaves the redraw to a call of
            // invalidate().
            invalidate()
        }

    /** The touch gestures that are on, by name ("pinchZoom", "scaleX", "highlightPerTap", ...). */
    val gestures = HashMap<String, Boolean>()
    var drawGridBackground = true
        private set
    var drawMarkers = false
        private set

    /** The extra space around the chart's content, in dp: top, left, right, bottom. */
    val extraOffsets = FloatArray(4)
    var noDataTextTypeface: Typeface? = null
        private set
    var noDataTextColor = 0
        private set

    fun setPinchZoom(enabled: Boolean) = gestures.set("pinchZoom", enabled)
    fun setScaleXEnabled(enabled: Boolean) = gestures.set("scaleX", enabled)
    fun setScaleYEnabled(enabled: Boolean) = gestures.set("scaleY", enabled)
    fun setDoubleTapToZoomEnabled(enabled: Boolean) = gestures.set("doubleTapToZoom", enabled)
    fun setHighlightPerTapEnabled(enabled: Boolean) = gestures.set("highlightPerTap", enabled)
    fun setHighlightPerDragEnabled(enabled: Boolean) = gestures.set("highlightPerDrag", enabled)

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    fun setDrawMarkers(enabled: Boolean) {
        drawMarkers = enabled
    }

    fun setExtraTopOffset(offset: Float) = extraOffsets.set(0, offset)
    fun setExtraLeftOffset(offset: Float) = extraOffsets.set(1, offset)
    fun setExtraRightOffset(offset: Float) = extraOffsets.set(2, offset)
    fun setExtraBottomOffset(offset: Float) = extraOffsets.set(3, offset)

    fun setNoDataTextTypeface(typeface: Typeface?) {
        noDataTextTypeface = typeface
    }

    fun setNoDataTextColor(color: Int) {
        noDataTextColor = color
    }
}

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase<LineData>(context, attrs)

/** A chart of bars and lines together, drawn in [drawOrder]. */
class CombinedChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase<CombinedData>(context, attrs) {
    enum class DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    var drawOrder: Array<DrawOrder> = DrawOrder.values()
}
