/*
 * Configures MPAndroidChart charts for progress entries: a single-series line chart with an
 * optional goal marker, and a combined chart showing each entry's value as a line on the left axis
 * and its value2 as a bar on the right axis. Both charts place entry i at x = i. Each x label
 * comes from the entry's yyyyMMdd date reformatted as MM/dd, or "N/A" when formatting returns
 * null, and an IndexAxisValueFormatter shows it. Axis bounds come from the private getAxisValue
 * overloads, which pad the data range by 10% (at least 1) and keep the lower bound at zero or
 * above. Each setUp call turns off zoom, scaling, highlighting, the legend and the description on
 * the chart it is given.
 */
package com.seltafen.fitness.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import androidx.core.content.res.ResourcesCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.progress.model.GraphMultiEntryModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.GraphColors
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.ui.progress.BarValueFormatter
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.max
import kotlin.math.min

object ChartUI {
    /**
     * Returns (max, min) in that order, the reverse of the two-argument overload below. A positive
     * goal widens the range so the goal stays in view; otherwise the data alone sets it. Example:
     * values 60 to 80 with goal 50 give minAxis 50, maxAxis 80 and padding 3, so (83, 47). With no
     * entries and no goal the result is (1, 0).
     */
    private fun getAxisValue(goal: Double, graphEntriesList: List<GraphMultiEntryModel>): Pair<Double, Double> {
        val dataMin = graphEntriesList.minOfOrNull { it.value } ?: 0.0
        val dataMax = graphEntriesList.maxOfOrNull { it.value } ?: 0.0
        val max = if (goal > 0) goal else dataMax

        val minAxis = max(0.0, min(dataMin, if (goal > 0) goal else dataMin))
        val maxAxis = max(dataMax, max)
        val range = maxAxis - minAxis
        // Padding is 10% of the span but never under 1, so a flat series whose values are all
        // equal still gets a visible band.
        val padding = max(1.0, range * 0.1)
        // Clamped so the axis never goes below zero, even when the padding is larger than the
        // lowest value.
        val finalMin = max(0.0, minAxis - padding)
        val finalMax = maxAxis + padding

        return Pair(finalMax, finalMin)
    }

    /**
     * Builds the thin dashed limit line that marks the goal column, with its label at the
     * top-left, styled with the stats-card label font, label colour and grid colour.
     */
    private fun prepareLimitLine(context: Context, limit: Float, label: String, tf: Typeface?): LimitLine {
        return LimitLine(limit, label).apply {
            labelPosition = LimitLine.LimitLabelPosition.LEFT_TOP
            lineWidth = 0.5f
            enableDashedLine(15f, 15f, 0f)
            typeface = StatsCardAppearance.graphLabelFont.typeface
            textColor = StatsCardAppearance.graphLabelColor
            lineColor = StatsCardAppearance.gridLineColor
        }
    }

    /**
     * Fills lineChart with one point per entry and sets the left axis bounds; vf formats left-axis
     * labels and may be null. A positive goal adds a second dataset holding a single point at the
     * last entry's x and the goal's y, plus a vertical limit line at that x.
     */
    fun setUpLineChart(
        context: Context,
        lineChart: LineChart,
        graphEntriesList: List<GraphMultiEntryModel>,
        goal: Int?,
        holeColor: Int?,
        vf: ValueFormatter?,
        goalInnerColor: Int = Color.MAGENTA
    ) {
        val lineStroke = GraphColors.lineStroke
        val font = ResourcesCompat.getFont(context, R.font.medium)

        // Configure LineChart
        lineChart.apply {
            // Every zoom, scaling and highlighting gesture is turned off, so taps and drags leave
            // the chart unchanged.
            setPinchZoom(false)
            setScaleYEnabled(false)
            setScaleXEnabled(false)
            setHighlightPerTapEnabled(false)
            setHighlightPerDragEnabled(false)
            setDoubleTapToZoomEnabled(false)
            description.isEnabled = false
            setExtraTopOffset(8f)
            setExtraLeftOffset(8f)
            setExtraRightOffset(18f)
            setExtraBottomOffset(18f)
            setDrawGridBackground(false)
            setDrawMarkers(true)
            legend.isEnabled = false
            axisRight.isEnabled = false
        }

        // Left Y-Axis
        lineChart.axisLeft.apply {
            typeface = StatsCardAppearance.graphLabelFont.typeface
            setDrawAxisLine(true)
            setDrawGridLines(true)
            setDrawLabels(true)
            textColor = StatsCardAppearance.graphLabelColor
            gridColor = StatsCardAppearance.gridLineColor
            axisLineColor = StatsCardAppearance.gridLineColor
            enableGridDashedLine(15f, 15f, 0f)
            enableAxisLineDashedLine(15f, 15f, 0f)
            isGranularityEnabled = true
            // Granularity 1 stops the axis from choosing label steps smaller than one unit.
            granularity = 1f
            valueFormatter = vf
        }

        // X-Axis
        val labels = graphEntriesList.map { graphEntry ->
            DateHelper.formatDate("yyyyMMdd", "MM/dd", graphEntry.date) ?: "N/A"
        }.toMutableList()

        lineChart.xAxis.apply {
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setDrawLabels(true)
            typeface = StatsCardAppearance.graphLabelFont.typeface
            textColor = StatsCardAppearance.graphLabelColor
            isGranularityEnabled = true
            granularity = 1f
            position = XAxis.XAxisPosition.BOTTOM
            setAvoidFirstLastClipping(true)
            // Label i belongs to entry i because the entries below are placed at x = index;
            // reordering either list breaks the pairing.
            valueFormatter = IndexAxisValueFormatter(labels)
        }

        // Line Data
        val lineDataValues = graphEntriesList.mapIndexed { index, graphEntry ->
            Entry(index.toFloat(), graphEntry.value.toFloat())
        }

        // The area under the line is filled with a top-to-bottom gradient from lineHeavy to
        // lineLight, and point values are not drawn as text.
        val lineDataSet = LineDataSet(lineDataValues, "").apply {
            lineWidth = 2f
            setDrawCircles(true)
            circleHoleColor = lineStroke
            setCircleColors(listOf(lineStroke))
            circleRadius = 4f
            setDrawValues(false)
            fillDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(GraphColors.lineHeavy, GraphColors.lineLight)
            )
            setDrawFilled(true)
            setColors(listOf(lineStroke))
        }

        // Goal
        val goalValue = goal ?: 0

        // A null or non-positive goal acts as 0. That skips the goal dataset here and the limit
        // line below, and lets getAxisValue use only the data maximum.
        val dataSets = mutableListOf<LineDataSet>().apply {
            add(lineDataSet)

            if (goalValue > 0) {
                // The goal point shares its x with the last entry, so it sits in the same column
                // as the most recent value.
                val goalEntry = listOf(
                    Entry((lineDataValues.size - 1).toFloat(), goalValue.toFloat())
                )
                val goalDataSet = LineDataSet(goalEntry, "").apply {
                    holeColor?.let { circleHoleColor = it }
                    setCircleColor(StatsCardAppearance.gridLineColor)
                    circleHoleColor = goalInnerColor
                    circleHoleRadius = 3f
                    circleRadius = 6f
                    setValueTextColor(StatsCardAppearance.graphLabelColor)
                    valueTextSize = 10f
                    valueTypeface = StatsCardAppearance.graphLabelFont.typeface
                    setDrawHorizontalHighlightIndicator(false)
                    setDrawVerticalHighlightIndicator(false)
                }
                add(goalDataSet)
            }
        }

        lineChart.data = LineData(dataSets)

        // Destructured as (max, min) to match this overload's return order. Example: values 60 to
        // 80 with goal 90 give an axis from 57 to 93.
        val (maxLimit, minLimit) = getAxisValue(goalValue.toDouble(), graphEntriesList)
        lineChart.axisLeft.axisMaximum = maxLimit.toFloat()
        lineChart.axisLeft.axisMinimum = minLimit.toFloat()

        // Needs more than one label, so a single entry gets only the goal point and no vertical
        // line.
        if (labels.size > 1 && goalValue > 0) {
            lineChart.xAxis.addLimitLine(
                prepareLimitLine(
                    context,
                    (labels.size - 1).toFloat(),
                    context.keyToString("goal", R.string.goal),
                    font
                )
            )
        }
    }

    /**
     * Returns (min, max), the reverse order of the goal overload above. The lower bound is clamped
     * to zero both before and after padding, and the padding is 10% of the span, at least 1.
     */
    private fun getAxisValue(dataMin: Double, dataMax: Double): Pair<Double, Double> {
        val minAxis = max(0.0, dataMin)
        val padding = max(1.0, (dataMax - minAxis) * 0.1)
        val finalMin = max(0.0, minAxis - padding)
        val finalMax = dataMax + padding

        return Pair(finalMin, finalMax)
    }

    /**
     * Left-axis range from the list's own minimum and maximum, each 0.0 when the list is empty.
     * Example: values 70 to 75 give padding 1 and a range from 69 to 76.
     */
    private fun List<Double>.getLeftAxisValue(): Pair<Double, Double> {
        val minVal = this.minOrNull() ?: 0.0
        val maxVal = this.maxOrNull() ?: 0.0
        return getAxisValue(minVal, maxVal)
    }

    /**
     * Keeps only the padded maximum and pins the minimum to 0, so bars always grow from zero.
     * Example: bars from 0 to 300 give an axis from 0 to 330.
     */
    private fun List<Double>.getRightAxisValue(): Pair<Double, Double> {
        val minVal = this.minOrNull() ?: 0.0
        val maxVal = this.maxOrNull() ?: 0.0
        val (_, finalMax) = getAxisValue(minVal, maxVal)
        return Pair(0.0, finalMax)
    }


    /**
     * Draws each entry's value as a line against the left axis and its value2 as a bar against the
     * right axis, both at x = index. A null value2 becomes a zero-height bar.
     */
    fun setUpCombinedChart(
        context: Context,
        combinedChart: CombinedChart,
        graphEntriesList: List<GraphMultiEntryModel>
    ) {
        val lineStroke = GraphColors.lineStroke
        val data = CombinedData()
        val labels = graphEntriesList.map { graphEntry ->
            DateHelper.formatDate("yyyyMMdd", "MM/dd", graphEntry.date) ?: "N/A"
        }.toMutableList()

        val lineDataValues = graphEntriesList.map { it.value }
        val lineEntries = mutableListOf<Entry>().apply {
            addAll(lineDataValues.mapIndexed { index, value -> Entry(index.toFloat(), value.toFloat()) })
        }
        val lineDataSet = LineDataSet(lineEntries, "").apply {
            setDrawValues(false)
            isHighlightEnabled = false
            color = lineStroke
            lineWidth = 2f
            setDrawCircles(true)
            circleHoleColor = lineStroke
            setCircleColors(listOf(lineStroke))
            circleRadius = 4f
            setDrawValues(false)
            setDrawFilled(false)
            setColors(listOf(lineStroke))
            axisDependency = YAxis.AxisDependency.LEFT
        }
        data.setData(LineData(lineDataSet))

        val barValues = graphEntriesList.map { (it.value2 ?: 0.0) }
        val barEntries = mutableListOf<BarEntry>().apply {
            addAll(barValues.mapIndexed { index, value -> BarEntry(index.toFloat(), value.toFloat()) })
        }
        val barDataSet = BarDataSet(barEntries, "").apply {
            setDrawValues(false)
            isHighlightEnabled = false
            setGradientColor(GraphColors.combinedBarHeavy, GraphColors.combinedBarLight)
        }
        val barData = BarData(barDataSet)
        // Binding the bars to the right axis gives them a scale set from value2 alone, independent
        // of the line's scale.
        barDataSet.axisDependency = YAxis.AxisDependency.RIGHT

        // Bar width is measured in x units, one unit per entry. It grows with the entry count up
        // to 8 and then stays at 0.4. Example: 4 entries give 0.4 × 4 / 8 = 0.2, and 10 entries
        // give 0.4.
        val maxVisibleItems = 8
        val visibleItemCount = minOf(barEntries.size, maxVisibleItems)
        val widthRatio = 0.4 // bar width once maxVisibleItems bars are shown
        val computedBarWidth = (widthRatio * visibleItemCount / maxVisibleItems).toFloat()

        barData.setBarWidth(computedBarWidth)
        data.setData(barData)

        val font = ResourcesCompat.getFont(context, R.font.medium)

        combinedChart.apply {
            // Bars are drawn first so the line stays on top of them.
            drawOrder = arrayOf(CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE)
            setPinchZoom(false)
            setDoubleTapToZoomEnabled(false)
            setScaleXEnabled(false)
            setScaleYEnabled(false)
            setHighlightPerTapEnabled(false)
            setHighlightPerDragEnabled(false)
            setDrawGridBackground(false)
            setDrawMarkers(true)
            legend.isEnabled = false
            setNoDataTextTypeface(StatsCardAppearance.current.noDataPlaceholder.font.typeface)
            setNoDataTextColor(Color.MAGENTA)
            description.isEnabled = false
            setExtraTopOffset(8f)
            setExtraLeftOffset(8f)
            setExtraRightOffset(8f)
            setExtraBottomOffset(12f)
        }

        val (leftMin, leftMax) = lineDataValues.getLeftAxisValue()
        combinedChart.axisLeft.apply {
            typeface = font
            setDrawAxisLine(false)
            setDrawGridLines(true)
            setDrawLabels(true)
            textColor = StatsCardAppearance.graphLabelColor
            gridColor = StatsCardAppearance.gridLineColor
            enableGridDashedLine(15f, 15f, 0f)
            axisMinimum = leftMin.toFloat()
            axisMaximum = leftMax.toFloat()
            isGranularityEnabled = true
            granularity = 1f
        }

        val (rightMin, rightMax) = barValues.getRightAxisValue()
        combinedChart.axisRight.apply {
            isEnabled = true
            typeface = StatsCardAppearance.graphLabelFont.typeface
            setDrawAxisLine(false)
            setDrawGridLines(true)
            setDrawLabels(true)
            textColor = StatsCardAppearance.graphLabelColor
            gridColor = StatsCardAppearance.gridLineColor
            enableGridDashedLine(15f, 15f, 0f)
            isGranularityEnabled = true
            granularity = 1f
            axisMinimum = rightMin.toFloat()
            axisMaximum = rightMax.toFloat()
            valueFormatter = BarValueFormatter()
        }

        combinedChart.xAxis.apply {
            setDrawAxisLine(false)
            setDrawGridLines(true)
            gridColor = StatsCardAppearance.gridLineColor
            enableGridDashedLine(15f, 15f, 0f)
            textColor = StatsCardAppearance.graphLabelColor
            typeface = StatsCardAppearance.graphLabelFont.typeface
            isGranularityEnabled = true
            granularity = 1f
            position = XAxis.XAxisPosition.BOTTOM
            setDrawLabels(true)
            // xMin and xMax come from the data set above, so these lines must follow both setData
            // calls. The 0.3 margin keeps the first and last bars inside the axis, since a bar
            // extends at most 0.2 on each side of its x.
            axisMinimum = data.xMin - 0.3f
            axisMaximum = data.xMax + 0.3f
            valueFormatter = IndexAxisValueFormatter(labels)
        }

        combinedChart.data = data
    }
}
