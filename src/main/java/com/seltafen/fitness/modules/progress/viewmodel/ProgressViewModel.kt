/*
 * Rebuilds the stats card, the chart days and the check-in timeline in one pass whenever the goal,
 * the logs or the check-ins change, or whenever the range is set. The pass lists the range's days,
 * matches logs to those days by the prefix of their id, and writes the chart entries as a side
 * effect. The three sources are wired into the cells mediator, so, under LiveData's rules, they
 * trigger rebuilds only while cells has an active observer.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.checkin.delegate.CheckInHeaderCell
import com.seltafen.fitness.modules.checkin.models.CheckInHeaderModel
import com.seltafen.fitness.modules.checkin.models.PhotoModel
import com.seltafen.fitness.modules.checkin.utils.CheckInCard
import com.seltafen.fitness.modules.checkin.utils.CheckInState
import com.seltafen.fitness.modules.progress.cell.StatsWorkoutCell
import com.seltafen.fitness.modules.progress.model.GraphMultiEntryModel
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.checkin.CheckInShareFragment
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.ProgressRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.CheckIn
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * The progress of the signed-in user over [range]: the workout stats card and the check-in timeline
 * ([cells]) and the range's days for the charts ([graphEntries]), from the logs, goal and check-ins.
 */
class ProgressViewModel(app: Application) : BaseScopeViewModel(app) {
    /**
     * Setting the range rebuilds at once, even when the new value is the same as the old one.
     */
    var range = StatsRangeType.WEEK
        set(value) {
            field = value
            update()
        }

    val workoutGoal = ProgressRepository.getWorkoutGoal()
    private val logs = WorkoutDayWiseRepository.getAllWorkoutDayWise()
    val checkIns = ProgressRepository.getCheckIns()

    private val _cells = MediatorLiveData<List<Cell>>()
    val cells: LiveData<List<Cell>> = _cells
    private val _graphEntries = MutableLiveData<List<GraphMultiEntryModel>>()

    /** The range's days, set with [cells]: the workouts done so far in the range and the day's calories. */
    val graphEntries: LiveData<List<GraphMultiEntryModel>> = _graphEntries

    init {
        // Before a source first emits, its value is null, which the rebuild reads as a goal of
        // zero or an empty list.
        listOf(workoutGoal, logs, checkIns).forEach { _cells.addSource(it) { update() } }
    }

    private fun update() {
        // The days run oldest first: for WEEK the offsets go 6 down to 0, so days[0] is six days
        // ago and the last entry is today. Each day is formatted with the repository's day pattern
        // so it can match a log id prefix.
        val days = (range.days - 1 downTo 0).map { DateHelper.format(daysFromToday(-it), PlanRepository.DAY_PATTERN) }
        // A log's id starts with its day: "{day}:{workout}:{type}:{plan}".
        val inRange = logs.value.orEmpty().filter { it.id?.substringBefore(':') in days }.map { it.dayWise }
        // The averages divide by every day of the range, not only by days that have logs: 3 logs
        // of 200 kcal in a week give 600 / 7 ≈ 85.7.
        val stats = StatsWorkoutCell(
            workoutGoal.value ?: 0,
            inRange.size,
            inRange.sumOf { it.calories } / range.days,
            inRange.sumOf { it.duration }.toDouble() / range.days
        )
        // This is a running total, so each chart point counts the workouts done up to and
        // including that day: logs of 1, 0 and 2 give the values 1, 1 and 3.
        var done = 0
        _graphEntries.value = days.map { day ->
            val dayLogs = logs.value.orEmpty().filter { it.id?.substringBefore(':') == day }.map { it.dayWise }
            done += dayLogs.size
            // Removing the dashes turns "yyyy-MM-dd" into the "yyyyMMdd" form that the chart entry
            // expects.
            GraphMultiEntryModel(done.toDouble(), dayLogs.sumOf { it.calories }, day.replace("-", ""))
        }
        // The stats card always comes first; the check-in timeline follows it, latest first.
        _cells.value = listOf(stats) + checkInCells(checkIns.value.orEmpty())
    }

    /** The check-ins as a timeline, the latest first, each labelled with its week counted from the first. */
    private fun checkInCells(checkIns: List<CheckIn>): List<Cell> {
        val context = getApplication<Application>()
        // The earliest id marks week 1. With no check-ins, or when that id does not parse, the
        // timeline is empty.
        val first = checkIns.minOfOrNull { it.id }?.let(::parseDay) ?: return emptyList()
        val today = daysFromToday(0)
        // The ids are "yyyy-MM-dd" day strings, so string order is date order.
        val sorted = checkIns.sortedByDescending { it.id }
        return sorted.mapIndexedNotNull { index, checkIn ->
            val day = parseDay(checkIn.id) ?: return@mapIndexedNotNull null
            // This is positive for a future check-in, zero for today and negative for a past one.
            val daysLeft = daysBetween(today, day)
            val title = context.getString(R.string.check_in)
            // A completed check-in wins regardless of its date. An open one dated today or later
            // is due in daysLeft days; an earlier one is overdue by -daysLeft days.
            val card = when {
                checkIn.completed -> CheckInCard(
                    CheckInState.COMPLETED, CheckInShareFragment.TAG, title, "", "", checkIn.photos.isNotEmpty()
                )
                daysLeft >= 0 -> CheckInCard(
                    CheckInState.NEXT_ENTRY_DUE, "", title, context.getString(R.string.check_in_due_in),
                    context.resources.getQuantityString(R.plurals.check_in_days, daysLeft, daysLeft)
                )
                else -> CheckInCard(
                    CheckInState.CURRENT_OVERDUE, "", title, context.getString(R.string.check_in_overdue_by),
                    context.resources.getQuantityString(R.plurals.check_in_days, -daysLeft, -daysLeft)
                )
            }
            // Days 0 to 6 after the first check-in are week 1, days 7 to 13 are week 2, and so on.
            val week = daysBetween(first, day) / 7 + 1
            // The first flag is false only for the last sorted entry, which is the earliest
            // check-in.
            CheckInHeaderCell(
                CheckInHeaderModel(
                    index < sorted.lastIndex,
                    context.getString(R.string.check_in_week, week),
                    DateHelper.format(day, "MMM dd"),
                    card,
                    checkIn.photos.map { PhotoModel(it, checkIn.id) }
                )
            )
        }
    }

    companion object {
        /** Noon of the day [offset] days from today. */
        private fun daysFromToday(offset: Int): Date = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 12)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // Both ends sit at noon, so a daylight saving shift moves a difference by at most an
            // hour, and daysBetween's rounding still yields whole days.
            add(Calendar.DAY_OF_MONTH, offset)
        }.time

        /** Noon of [day] ("yyyy-MM-dd"); null when it is no day. */
        private fun parseDay(day: String): Date? = try {
            // parse yields midnight; adding 12 hours brings the time to about noon, to match
            // daysFromToday.
            SimpleDateFormat(PlanRepository.DAY_PATTERN, Locale.getDefault()).parse(day)?.let { Date(it.time + TimeUnit.HOURS.toMillis(12)) }
        } catch (e: ParseException) {
            // An unparsable id gives null, and checkInCells then skips that check-in.
            null
        }

        /** The whole days from [from] to [to], both at noon; a daylight saving change does not count. */
        private fun daysBetween(from: Date, to: Date) = ((to.time - from.time) / TimeUnit.DAYS.toMillis(1).toDouble()).roundToInt()
    }
}
