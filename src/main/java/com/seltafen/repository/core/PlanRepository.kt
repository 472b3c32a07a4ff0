package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import com.seltafen.repository.data.PlanDay
import com.seltafen.repository.data.PlanDetails
import com.seltafen.repository.data.PlanWeek
import com.seltafen.repository.platform.data.common.DocumentLiveData
import com.seltafen.repository.platform.data.common.readDocument
import com.seltafen.repository.platform.data.domain.FBCollection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The user's active plan, as the user document names it. */
object PlanRepository {
    /**
     * Set by UserRepository on each user snapshot. It is null before the first snapshot and when
     * the user has no active plan.
     */
    @JvmField
    var activePlan: Plan? = null

    fun getActivePlan(): Plan? = activePlan

    /** The plan's document, kept current while observed; null while there is none. */
    fun observePlan(planId: String): LiveData<PlanDetails?> =
        DocumentLiveData(FBCollection.Plans.getDocPath(planId)) { it.toObject(PlanDetails::class.java) }

    /** The pattern of a plan's day keys, e.g. its start date. */
    const val DAY_PATTERN = "yyyy-MM-dd"

    /** Today in the active plan, counted from the plan's `start_date`; no plan day without a plan or a start date. */
    suspend fun today(): PlanDayRef {
        // Today's date in the device's time zone, as yyyy-MM-dd.
        val today = SimpleDateFormat(DAY_PATTERN, Locale.US).format(Date())
        // An empty week reference is one that getPlanDay reads as no day.
        val plan = activePlan ?: return PlanDayRef("", 0, today)
        val start = readDocument(FBCollection.Plans.getDocPath(plan.id)).toObject(PlanDetails::class.java)?.startDate
            ?: return PlanDayRef("", 0, today)
        // Both dates are parsed as UTC midnights, so their difference is a whole number of days
        // with no daylight-saving shift.
        val utc = SimpleDateFormat(DAY_PATTERN, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // For example, nine days after the start date gives days = 9.
        val days = ((utc.parse(today)!!.time - utc.parse(start)!!.time) / 86_400_000L).toInt()
        // floorDiv and mod keep the day index in 0..6 even before the start. Days 9 gives week 1,
        // day 2; days -1 gives week -1, day 6.
        return PlanDayRef(FBCollection.PlanWeeks.getDocPath(plan.id, days.floorDiv(7)), days.mod(7), today)
    }

    /** Day [dayIndex] of the plan week at [weekDocReference]; null when there is none. */
    suspend fun getPlanDay(weekDocReference: String, dayIndex: Int): PlanDay? =
        weekDocReference.takeIf { it.isNotEmpty() }
            ?.let { readDocument(it).toObject(PlanWeek::class.java)?.days?.getOrNull(dayIndex) }
}

data class Plan(val id: String)

/** A day of a plan: its week's document (empty for none), its index in the week and its date. */
data class PlanDayRef(val weekDocReference: String, val dayIndex: Int, val date: String)
