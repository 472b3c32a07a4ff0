/*
 * Builds a new user's data file per test, starts HomeActivity on the progress tab and checks the
 * weekly workout summary, the check-in list with its share step, and the two charts. start writes
 * JSON documents keyed by Firestore path, dates them by offsets from today through day, loads the
 * file with AppStart and idles the main looper so the screen has drawn from it. The helper
 * extensions read text, rows of a laid-out RecyclerView and child views, each failing at once with
 * !! when something is missing.
 */
package com.seltafen.fitness.ui.progress

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.AppStart
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.checkin.CheckInShareFragment
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.repository.core.UserRepository
import org.json.JSONObject
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ProgressScreenTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Date of today plus offset days as yyyy-MM-dd, the form used in the document ids, so -1 gives
     * yesterday's date.
     */
    private fun day(offset: Int): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }.time)

    /**
     * The start with a data file for a new user: the weekly [goal], the day-wise [logs] (calories and
     * seconds by day from today) and the [checkIns] by day from today.
     */
    private fun start(goal: Int?, logs: Map<Int, Pair<Int, Int>>, checkIns: Map<Int, Map<String, Any?>> = emptyMap()): HomeActivity {
        // nanoTime makes a fresh user id per call, so documents from an earlier start in the same
        // test are not seen.
        val user = "progress-${System.nanoTime()}"
        val documents = JSONObject().put("users/$user", JSONObject())
        // With a null goal no goals document is written at all.
        goal?.let { documents.put("users/$user/progress/goals", JSONObject().put("workouts", it)) }
        // Each log's id joins its date with wo1, workout and plan1, separated by colons, and holds
        // calories and duration in seconds.
        logs.forEach { (offset, log) ->
            documents.put("users/$user/workoutDayWise/${day(offset)}:wo1:workout:plan1",
                JSONObject().put("calories", log.first).put("duration", log.second))
        }
        checkIns.forEach { (offset, fields) -> documents.put("users/$user/checkIns/${day(offset)}", JSONObject(fields)) }
        val file = File.createTempFile("progress", ".json").apply { deleteOnExit() }
        // The preferences set user_id to the new user, next to the documents.
        file.writeText(JSONObject().put("preferences", JSONObject().put("user_id", user).put("trainer_id", ""))
            .put("documents", documents).toString())
        AppStart.load(file)
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also {
            // Selecting the progress item before idling shows the progress screen the tests read.
            it.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = R.id.navigation_progress
            ShadowLooper.idleMainLooper()
        }
    }

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * findViewHolderForAdapterPosition only finds rows that are laid out, so callers lay the list
     * out or scroll first.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun <T : View> View.child(id: Int): T = findViewById<T>(id)!!

    // Three logs in the week, one the day before it; 1050 cals and 6300 s in the week.
    private val weekLogs = mapOf(-7 to (500 to 9000), -5 to (300 to 1800), -3 to (350 to 2100), -1 to (400 to 2400))

    @Test
    fun goalOfFourWithThreeLoggedShowsCountComplianceTagAndDailyAverages() {
        // The week runs from day -6 to today: 3 of 4 gives 3/4 and 75%, 1050 / 7 = 150 cals and
        // 6300 s / 7 = 900 s = 15 mins per day.
        val activity = start(4, weekLogs)
        assertEquals("3/4", activity.text(R.id.tv_workout_complete_count))
        assertEquals("75%", activity.text(R.id.tv_workout_compliance))
        assertEquals("On track", activity.text(R.id.tv_status))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_status)!!.visibility)
        assertEquals("150 cals /day", activity.text(R.id.tv_workout_cal_avg_value))
        assertEquals("15 mins /day", activity.text(R.id.tv_workout_daily_avg_min))
    }

    @Test
    fun withoutGoalOnlyTheCountShows() {
        val activity = start(null, weekLogs)
        // Without a goal the count has no denominator and the compliance and status views are
        // gone.
        assertEquals("3", activity.text(R.id.tv_workout_complete_count))
        listOf(R.id.tv_status, R.id.tv_workout_compliance, R.id.tv_workout_compliance_label).forEach {
            assertEquals(View.GONE, activity.findViewById<View>(it)!!.visibility)
        }
    }

    @Test
    fun overGoalCapsComplianceAndDurationsShowHoursOrADash() {
        // Three 9100 s logs against a goal of 2: 3/2 is 150%, shown as 100%, and 27300 s / 7 =
        // 3900 s = 65 min, shown as 1h 5m.
        val more = start(2, mapOf(-3 to (0 to 9100), -2 to (0 to 9100), -1 to (0 to 9100)))
        assertEquals("100%", more.text(R.id.tv_workout_compliance))
        assertEquals("1h 5m /day", more.text(R.id.tv_workout_daily_avg_min))
        // With no logs the average shows a dash; trim drops any spacing around it.
        assertEquals("–", start(2, emptyMap()).text(R.id.tv_workout_daily_avg_min).trim())
    }

    @Test
    fun dueAndOverdueCheckInsShowTheirLinesAndAClickableOneOpensTheShareStep() {
        val activity = start(4, emptyMap(), mapOf(
            -9 to mapOf("completed" to true, "photos" to listOf("a.jpg"), "measurements" to mapOf("weight" to 62, "waist" to 70)),
            -16 to mapOf("completed" to true, "photos" to listOf("b.jpg"), "measurements" to mapOf("weight" to 63))
        ))
        // The due and overdue check-ins come while the list shows, on the completed ones' holders.
        val user = UserRepository.getCurrentUser()!!.id
        // Day +5 and day -2 get incomplete check-ins, which the rows below expect as due in 5 days
        // and overdue by 2 days.
        listOf(5, -2).forEach { FirebaseFirestore.getInstance().document("users/$user/checkIns/${day(it)}").set(mapOf("completed" to false)) }
        ShadowLooper.idleMainLooper()
        // Measuring and laying out at 480 by 2000 makes the list create holders for its rows.
        val list = activity.findViewById<RecyclerView>(R.id.rv_progress)!!.apply { measure(0, 0); layout(0, 0, 480, 2000) }
        assertEquals(View.VISIBLE to "Due in 5 days", list.row(1).child<TextView>(R.id.tv_due_in).let { it.visibility to it.text.toString() })
        assertEquals(View.VISIBLE to "Overdue by 2 days", list.row(2).child<TextView>(R.id.tv_overdue).let { it.visibility to it.text.toString() })
        assertEquals(View.GONE, list.row(2).child<View>(R.id.tv_due_in).visibility)
        fun margin(position: Int) = (list.row(position).child<View>(R.id.cl_check_in_header).layoutParams as ViewGroup.MarginLayoutParams).topMargin
        // Both dated lines leave the header's top margin at 0.
        assertEquals(listOf(0, 0), listOf(margin(1), margin(2)))

        // Clicking the due check-in is expected to open no share step.
        list.row(1).child<View>(R.id.cv_check).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.fragments.none { it is CheckInShareFragment })

        // Row 4 is expected to open a share step whose first option is Waist.
        val share = activity.shareStep(list, 4)
        assertEquals("Waist", share.option(0).child<TextView>(R.id.tv_metric).text.toString())
        share.option(0).child<View>(R.id.cl_overlay).performClick()
        share.option(1).child<View>(R.id.cl_overlay).performClick()
        // After clicking options 0 and 1 in turn, only option 1 is expected to show as selected.
        assertFalse(share.option(0).child<View>(R.id.iv_selection).isSelected)
        assertTrue(share.option(1).child<View>(R.id.iv_selection).isSelected)
    }

    /** The share step opened from the check-in at [position] of the progress [list]. */
    private fun HomeActivity.shareStep(list: RecyclerView, position: Int): CheckInShareFragment {
        list.row(position).child<View>(R.id.cv_check).performClick()
        ShadowLooper.idleMainLooper()
        return supportFragmentManager.fragments.filterIsInstance<CheckInShareFragment>().single()
    }

    /** The share step's option at [position], scrolled to: shown whole. */
    private fun CheckInShareFragment.option(position: Int): View {
        val list = requireView().child<RecyclerView>(R.id.rv_items).apply { scrollToPosition(position) }
        ShadowLooper.idleMainLooper()
        // The bounds check makes sure the scroll has brought the whole row inside the list before
        // it is clicked.
        return list.row(position).also { assertTrue(it.top >= 0 && it.bottom <= list.height) }
    }

    @Test
    fun shareStepShowsThePhotoWithTheChosenMetricsAndSharesThem() {
        val activity = start(4, emptyMap(), mapOf(-2 to mapOf("completed" to true, "photos" to listOf("https://example.com/a.jpg"),
            "measurements" to mapOf("hips" to 90, "waist" to 70.5, "weight" to 62))))
        val share = activity.shareStep(activity.findViewById<RecyclerView>(R.id.rv_progress)!!.apply { measure(0, 0); layout(0, 0, 480, 2000) }, 1)
        // Options 1 and 2 are expected to add the Waist and Weight lines, with 70.5 and 62 kept in
        // their stored form.
        share.option(1).child<View>(R.id.cl_overlay).performClick()
        share.option(2).child<View>(R.id.cl_overlay).performClick()
        assertEquals(View.VISIBLE, share.requireView().child<View>(R.id.iv_photo).visibility)
        assertEquals("Waist: 70.5\nWeight: 62", share.requireView().child<TextView>(R.id.tv_metrics).text.toString())

        share.requireView().child<View>(R.id.btn_share).performClick()
        // The share button should start a chooser wrapping an ACTION_SEND intent whose text is the
        // metric lines followed by the photo URL.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Waist: 70.5\nWeight: 62\nhttps://example.com/a.jpg", send.getStringExtra(Intent.EXTRA_TEXT))
        // No further activity is expected, so the button starts exactly one.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun chartsGetOneEntryPerDayOfTheWeekWithTheGoal() {
        val activity = start(4, weekLogs)
        val line = activity.findViewById<LineChart>(R.id.line_chart)!!.data!!
        // Day index is offset + 6, so logs at -5, -3 and -1 land on 1, 3 and 5 and the running
        // count reads 0, 1, 1, 2, 2, 3, 3.
        assertEquals(listOf(0f, 1f, 1f, 2f, 2f, 3f, 3f), line.dataSets[0].entries.map { it.y })
        // The goal is one point on the last day, x 6, at y 4, matched by a limit line labelled
        // Goal.
        assertEquals(6f to 4f, line.dataSets[1].entries.single().let { it.x to it.y })
        assertEquals(listOf(6f to "Goal"), activity.findViewById<LineChart>(R.id.line_chart)!!.xAxis.limitLines.map { it.limit to it.label })
        val combined = activity.findViewById<CombinedChart>(R.id.combined_chart)!!.data!!
        // Bars carry each day's calories on the same indices, 300, 350 and 400, and 0 elsewhere.
        assertEquals(listOf(0f, 300f, 0f, 350f, 0f, 400f, 0f), combined.barData!!.dataSets[0].entries.map { it.y })
        assertEquals(7, combined.lineData!!.dataSets[0].entries.size)
    }
}
