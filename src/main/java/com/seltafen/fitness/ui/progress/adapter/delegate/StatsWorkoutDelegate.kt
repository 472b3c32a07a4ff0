/*
 * Renders a workout statistics card as a RecyclerView adapter delegate that claims
 * StatsWorkoutCell items from a mixed Cell list. The inner view holder binds each cell in one
 * pass: it applies theme colours and fixed labels, then fills the count, compliance, energy and
 * duration fields from the private formatters. Each formatter turns the cell's numbers into styled
 * TextContent pieces. getCompliance also returns the raw percentage, which decides the status
 * tag's visibility and the progress bar value. Tapping the card hands the bound cell back through
 * the click callback given to the delegate.
 */
package com.seltafen.fitness.ui.progress.adapter.delegate

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellStatsWorkoutBinding
import com.seltafen.fitness.modules.progress.ProgressUtils.checkMaxCompliance
import com.seltafen.fitness.modules.progress.ProgressUtils.checkZeroProgress
import com.seltafen.fitness.modules.progress.ProgressUtils.getStatsStatusTextColor
import com.seltafen.fitness.modules.progress.cell.StatsWorkoutCell
import com.seltafen.fitness.modules.progress.viewmodel.StatsRangeType
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.support.utils.getMinuteSecond
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.StatsCardAppearance
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.getStatsNumberSubTextContent
import com.seltafen.fitness.theme.getStatsNumberTextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.seltafen.repository.util.HomeViewType
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

import kotlin.math.roundToInt

/**
 * statsRangeType is stored and exposed but not read by the binding code here.
 */
class StatsWorkoutDelegate(
    private val onCellClick: ((Cell) -> Unit),
    val statsRangeType: StatsRangeType
) :
    AbsListItemAdapterDelegate<StatsWorkoutCell, Cell, StatsWorkoutDelegate.StatsWorkoutViewHolder>() {

    /**
     * Inflates without attaching to the parent, so that RecyclerView can add the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): StatsWorkoutViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_stats_workout, parent, false)
        return StatsWorkoutViewHolder(view, onCellClick)
    }

    /**
     * Matches any StatsWorkoutCell, whatever its position in the list.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is StatsWorkoutCell
    }

    /**
     * Payloads are ignored, so every bind, including partial updates, rebuilds the whole card.
     */
    override fun onBindViewHolder(
        item: StatsWorkoutCell,
        holder: StatsWorkoutViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * Declared inner so that bind can reach the outer delegate's onCellClick for the card tap.
     */
    inner class StatsWorkoutViewHolder(itemView: View, private val onClick: ((Cell) -> Unit)) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: StatsWorkoutCell) {

            // A fresh binding is made from the recycled itemView on every bind rather than kept in
            // a field.
            val binding = CellStatsWorkoutBinding.bind(itemView)

            binding.root.setCardBackgroundColor(Colors.bg.card)
            binding.root.setShadow(Shadows.large)
            binding.divider.setBackgroundColor(Colors.strokes.regular)

            binding.tvWorkoutCount.setContents(StatsCardAppearance.current.infoAtts(binding.root.context.getString(R.string.total_completed)))
            binding.tvWorkoutComplianceLabel.setContents(StatsCardAppearance.current.infoAtts(binding.root.context.getString(R.string.compliance)))

            // The title uses the primary accent only under the Golu template and the primary
            // foreground colour under every other template.
            binding.tvTitle.setContent(
                TextContent(
                    binding.root.context.getString(com.seltafen.fitness.ui.R.string.workout),
                    StatsCardAppearance.current.cardTitleFont,
                    ThemeConfig.Template.Golu.let { if (Theme.template == it) Colors.primary else Colors.fg.primary })
            )

            binding.tvWorkoutCompleteCount.setContents(*getWorkoutCount(itemView, item).toTypedArray())
            // The first value is the raw percentage, or -1.0 when there is no goal; the second is
            // its styled text.
            val (complianceValue, content) = getCompliance(itemView, item)
            binding.tvWorkoutCompliance.setContents(*content.toTypedArray())
            // Both "no goal" (-1.0) and zero completion hide the status tag, the compliance value
            // and its label together.
            if (complianceValue <= 0) {
                Visibility(
                    false,
                    binding.tvStatus,
                    binding.tvWorkoutCompliance,
                    binding.tvWorkoutComplianceLabel
                )
            } else {
                val statsStatusTextColor = getStatsStatusTextColor(
                    complianceValue.roundToInt(),
                    HomeViewType.WORKOUT,
                    Theme.style == Theme.Style.Dark,
                    Colors.fg.dark
                )
                // When no status pair is returned, the three views keep whatever visibility and
                // text they had from an earlier bind of this holder.
                statsStatusTextColor?.let {
                    Visibility(
                        true,
                        binding.tvStatus,
                        binding.tvWorkoutCompliance,
                        binding.tvWorkoutComplianceLabel
                    )
                    binding.tvStatus.setContent(
                        TextContent(
                            statsStatusTextColor.first,
                            StatsCardAppearance.current.tagFont,
                            statsStatusTextColor.second
                        )
                    )
                    binding.tvStatus.backgroundTintList =
                        ColorStateList.valueOf(Colors.bg.translucent)
                }
            }
            // The progress bar gets the same rounded percentage as the status lookup, so 74.6
            // shows as 75.
            binding.pbWorkout.setup(null, Colors.tints.workout, null)
            binding.pbWorkout.setProgress(complianceValue.roundToInt())
            binding.tvWorkoutCalAvg.setContents(
                StatsCardAppearance.current.subTitleAtts(
                    binding.root.context.getString(
                        R.string.energy
                    )
                )
            )

            binding.tvWorkoutDailyAvg.setContents(
                StatsCardAppearance.current.subTitleAtts(
                    binding.root.context.getString(
                        R.string.duration
                    )
                )
            )
            binding.tvWorkoutDailyAvgMin.setContents(*getDuration(itemView, item).toTypedArray())
            binding.tvWorkoutCalAvgValue.setContents(*getCalories(itemView, item).toTypedArray())

            // The click reports the cell captured by this bind, so a rebind to another item
            // replaces the target.
            binding.root.setSafeOnClickListener { onCellClick(item) }
        }

        private fun getWorkoutCount(
            itemView: View,
            item: StatsWorkoutCell
        ): List<TextContent> {
            // With a goal set, the count is formatted with the value_by_value resource from the
            // completed and goal counts. Without a goal, only the completed count is shown.
            val string = if (item.workoutGoal > 0) {
                itemView.context.getString(
                    R.string.value_by_value,
                    item.completedWorkout.toString().checkZeroProgress(),
                    item.workoutGoal.toString()
                )
            } else
                item.completedWorkout.toString().checkZeroProgress()
            // Passing "/" lets getStatsNumberTextContent split the count from the goal part for
            // separate styling.
            return string.getStatsNumberTextContent("/")

        }

        private fun getCompliance(
            itemView: View,
            item: StatsWorkoutCell
        ): Pair<Double, List<TextContent>> {
            // Example: 3 completed against a goal of 4 gives 3.0 / 4 × 100 = 75.0 before
            // checkMaxCompliance. A goal of 0 or less sends -1.0 instead, which avoids dividing by
            // zero.
            val value = checkMaxCompliance(
                if (item.workoutGoal > 0) item.completedWorkout.toDouble()
                    .div(other = item.workoutGoal)
                    .times(100) else -1.0
            )
            // The exact -1.0 test picks the dash text, so it relies on the no-goal marker reaching
            // this line unchanged.
            val compliance = if (value == -1.0) {
                itemView.context.getString(R.string.summary_dash)
            } else {
                itemView.context.getString(R.string.percentage, value.checkZeroProgress())
            }
            return Pair(value, compliance.getStatsNumberTextContent("%"))
        }

        private fun getCalories(
            itemView: View,
            item: StatsWorkoutCell
        ): List<TextContent> {
            // Calories are truncated to an Int before formatting, so 120.9 shows as 120.
            val value = item.completedCalories.toInt().format()
            // The test uses the unrounded value, so 0.5 calories takes the unit branch while still
            // displaying 0.
            val string = if ((item.completedCalories) > 0)
                value.checkZeroProgress() + " " + itemView.context.getString(R.string.cals)
                    .plus(" ")
                    .plus(itemView.context.getString(com.seltafen.fitness.ui.R.string.per_day)) else value.checkZeroProgress() + " "
            // The trailing space in the zero branch keeps a space present for the split done by
            // getStatsNumberSubTextContent.
            return string.getStatsNumberSubTextContent(" ")
        }

        private fun getDuration(
            itemView: View,
            item: StatsWorkoutCell
        ): List<TextContent> {
            // Durations are truncated to Int here, so anything under 1 shows a dash.
            return if ((item.completedDuration).toInt() == 0) {
                val value = itemView.context.getString(R.string.summary_dash)
                listOf(StatsCardAppearance.current.subNumberAtts(value + " "))
            } else if ((item.completedDuration).toInt() < 60) {
                // The appended space guarantees that indexOf(" ") finds a space even if the
                // resource text has none. The first word becomes the number and the rest becomes
                // the unit.
                val string = itemView.context.getString(R.string.stats_duration_less_than_min)
                    .plus(" ")
                    .plus(itemView.context.getString(com.seltafen.fitness.ui.R.string.per_day))
                listOf(
                    StatsCardAppearance.current.subNumberAtts(
                        string.substring(
                            0,
                            string.indexOf(" ")
                        ).trim()
                    ), StatsCardAppearance.current.subUnitAtts(
                        string.substring(
                            string.indexOf(" "),
                            string.length
                        ).trim()
                    )
                )
            } else {
                // The text from getMinuteSecond is split on colons. Two or more colons are read as
                // hours:minutes:..., and anything else as minutes first. The trailing field is
                // never displayed.
                val value = getMinuteSecond(item.completedDuration.toInt())
                val splits = value.split(":")
                val colonCount = value.count { it == ':' }
                if (colonCount > 1) {
                    val hoursString = splits.getOrNull(0) ?: "0"
                    val minutesString = splits.getOrNull(1)
                    // Parsing to Int and back strips leading zeros, so "05" becomes "5" and "00"
                    // becomes "0".
                    val minutesValue = minutesString?.toIntOrNull()?.toString() ?: "0"
                    val minuteString = minutesValue.replace("00", "0")
                    var hourUnit = itemView.context.getString(R.string.hr_small)
                    // Minutes are shown unless they are zero; without minutes the hour unit is spelled out
                    val showMinutes = minuteString.toIntOrNull()?.let { it > 0 } ?: true
                    // Example: "2:00:15" hides the minutes and uses the hrs unit because 2 > 1,
                    // giving 2 hrs plus per day. "1:30:00" keeps hr_small, giving 1, hr_small, 30,
                    // min_small and per day.
                    if (!showMinutes) {
                        hourUnit =
                            if ((hoursString.toIntOrNull() ?: 0) > 1) itemView.context.getString(R.string.hrs) else itemView.context.getString(
                                R.string.hr
                            )
                    }
                    var minuteUnit = itemView.context.getString(R.string.min_small)
                    if (minuteString.toIntOrNull() == 1) {
                        minuteUnit = itemView.context.getString(R.string.min_small)
                    }
                    val perDayString = itemView.context.getString(com.seltafen.fitness.ui.R.string.per_day)
                    val list = mutableListOf(
                        StatsCardAppearance.current.subNumberAtts(hoursString),
                        StatsCardAppearance.current.subUnitAtts(hourUnit)
                    )
                    // Minute pieces are inserted between the hour pair and the per-day suffix, so
                    // the display order stays hours, minutes, per day.
                    if (showMinutes) {
                        list.add(StatsCardAppearance.current.subNumberAtts(minuteString))
                        list.add(StatsCardAppearance.current.subUnitAtts(minuteUnit))
                    }
                    list.add(StatsCardAppearance.current.subUnitAtts(perDayString))
                    list
                } else {
                    // Example: "12:30" shows "12" with the mins unit and per day. The leading zero
                    // in "05" is not stripped here, unlike the hours branch.
                    val minutesValue = splits.getOrNull(0) ?: "0"
                    val minuteString = minutesValue.replace("00", "0")
                    val minuteUnit =
                        if ((minutesValue.toIntOrNull() ?: 0) > 1) itemView.context.getString(R.string.mins) else itemView.context.getString(
                            R.string.min
                        )
                    val perDayString = itemView.context.getString(com.seltafen.fitness.ui.R.string.per_day)
                    listOf(
                        StatsCardAppearance.current.subNumberAtts(minuteString),
                        StatsCardAppearance.current.subUnitAtts(minuteUnit),
                        StatsCardAppearance.current.subUnitAtts(
                            perDayString
                        )
                    )
                }
            }
        }

    }

}
