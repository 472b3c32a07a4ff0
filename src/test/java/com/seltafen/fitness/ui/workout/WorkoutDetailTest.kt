/*
 * Tests the workout detail screen and its log editor against the sample workout wo2 and workouts
 * written to Firestore in the test. Each test opens the home activity, then the workout activity
 * for a day, and reads only the shown texts of the screen or of single list rows found through the
 * adapter's cells. The log tab's rows open the rep and weight editor. Changes made there are
 * checked in the day-wise document read back through a one-shot snapshot listener. Unit
 * preferences are set by merging into users/user1 before the screen opens.
 */
package com.seltafen.fitness.ui.workout

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.seltafen.fitness.AppStart
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.workout.workoutdetailhome.AlternateExercisesFragment
import com.seltafen.repository.core.WorkoutDayWiseRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** The workout screen over the sample workout wo2 (a straight-set group, a circuit and an AMRAP). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2400dp")
class WorkoutDetailTest {
    @Before
    fun start() {
        AppStart.load(File("data/sample.json"))
        WorkoutDayWiseRepository.setLocalCopy(null)
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Runs only the tasks already due; these tests need no timer.
     */
    private fun idle() = ShadowLooper.idleMainLooper()

    /** The start, then the workout screen of [workout] for [day]. */
    private fun open(day: String, workout: String = "workouts/wo2"): WorkoutActivity {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val intent = WorkoutActivity.intent(ApplicationProvider.getApplicationContext(), workout, day)
        // The idle runs after setup, so the returned screen has its list bound.
        return Robolectric.buildActivity(WorkoutActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun View.texts(): List<String> = when {
        // A view counts only if it and all its ancestors are visible and it is attached, so hidden
        // parts of the screen add nothing.
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun WorkoutActivity.list() = findViewById<RecyclerView>(R.id.rvWorkout)!!

    /** The row of the first cell that [matches]. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.row(matches: (Cell) -> Boolean): View {
        // indexOfFirst gives -1 when no cell matches. No view holder exists at -1, so the !! below
        // fails the test.
        val position = (adapter as ListDelegationAdapter<List<Cell>>).items!!.indexOfFirst(matches)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun WorkoutActivity.logTab() {
        ((findViewById<ViewGroup>(R.id.tabs)!!.getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        idle()
    }

    /** The editor of the logged exercise named [name]. */
    private fun WorkoutActivity.editor(name: String): RecyclerView {
        logTab()
        // Only a WorkoutUserRepCell with that exact name matches, so the plan row of the same
        // exercise is not clicked.
        list().row { it is WorkoutUserRepCell && it.name == name }.performClick()
        idle()
        return supportFragmentManager.fragments.filterIsInstance<RepWeightEditFragment>().single()
            .requireView().find(R.id.rvSets)
    }

    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    private fun RecyclerView.setRow(index: Int) = findViewHolderForAdapterPosition(index)!!.itemView

    private fun stored(path: String): Map<String, Any>? {
        var data: Map<String, Any>? = null
        // data is filled only if the listener runs before addSnapshotListener returns; the
        // listener is removed straight away.
        FirebaseFirestore.getInstance().document(path).addSnapshotListener { data = it.data }.remove()
        return data
    }

    @Suppress("UNCHECKED_CAST")
    private fun loggedSets(day: String, key: String) =
        ((stored("users/user1/workoutDayWise/$day:wo2:workout:plan1")!!["log"] as Map<String, Any>)[key] as List<Map<String, Any?>>)

    @Test
    fun detailShowsTheGroupsExercisesAndPrescribedValues() {
        val texts = open("2024-05-01").window.decorView.texts()
        listOf("Full body", "3", "sets", "CIRCUIT", "2", "rounds", "AMRAP", "5 min", "Back squat", "Push-up", "Lunge", "Plank", "Burpee", "Rest 0:30")
            .forEach { assertTrue("$it in $texts", it in texts) }
        // The squat's three weights are joined with commas behind one rep count and one unit.
        assertTrue(texts.toString(), "10reps • 40, 45, 50kg" in texts)
        assertTrue(texts.toString(), "8 - 12reps" in texts)
        assertTrue(texts.toString(), "10reps / side • 12.5kg" in texts)
        assertTrue(texts.toString(), "0:45" in texts)
    }

    @Test
    fun choosingTheAlternateShowsItInPlaceOfTheExercise() {
        val activity = open("2024-05-02")
        // Rows are matched by the cell's toString, so any cell whose text form mentions "Back
        // squat" can match.
        activity.list().row { it.toString().contains("Back squat") }.find<View>(R.id.altCTA).performClick()
        idle()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<AlternateExercisesFragment>().single()
        val choices = sheet.requireView().find<RecyclerView>(R.id.recyclerView)
        // The sheet lists the exercise itself first and its alternate second.
        assertEquals(listOf("Back squat", "Goblet squat"), (0 until 2).map { choices.findViewHolderForAdapterPosition(it)!!.itemView.find<TextView>(R.id.tvExerciseName).text.toString() })
        choices.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()

        val texts = activity.list().texts()
        assertTrue(texts.toString(), "Goblet squat" in texts && "Back squat" !in texts)
    }

    @Test
    fun loggingTwoSetsAndDeletingOneStoresTheOtherAndTheLogShowsIt() {
        val activity = open("2024-05-03")
        val sets = activity.editor("Lunge")
        sets.setRow(0).find<EditText>(R.id.etPrimaryValue).setText("12")
        sets.setRow(1).find<EditText>(R.id.etSecondaryValue).setText("15")
        // A long press marks set 1 and brings up the delete row at position 3.
        sets.setRow(1).performLongClick()
        idle()
        // The marked set stays as it is; the others are dimmed.
        assertEquals(listOf(0.5f, 1f), (0..1).map { sets.setRow(it).find<View>(R.id.etPrimaryValue).alpha })
        assertEquals("Delete set", (sets.setRow(3) as TextView).text.toString())
        sets.setRow(3).performClick()
        idle()
        // After the delete, row 2 is clicked to store what is left.
        sets.setRow(2).performClick()
        idle()

        val logged = loggedSets("2024-05-03", "exercises/lunge:group1")
        assertEquals(1, logged.size)
        assertEquals(12.0, logged[0]["value1"])
        // The kept set has 12 reps and the weight 12.5, which was never typed in.
        assertEquals(12.5, logged[0]["value2"])
        assertTrue(activity.list().row { it is WorkoutUserRepCell && it.name == "Lunge" }.texts().contains("12reps • 12.5kg"))
    }

    @Test
    fun anImperialUserSeesAndStoresPounds() {
        FirebaseFirestore.getInstance().document("users/user1").set(mapOf("units" to mapOf("weight" to "imperial")), SetOptions.merge())
        val activity = open("2024-05-04")
        // Stored weights 40, 45 and 50 kg show as 88.18, 99.21 and 110.23 lbs.
        assertTrue("10reps • 88.18, 99.21, 110.23lbs" in activity.list().texts())

        // Below the picker of the exercise and its alternate
        val sets = activity.editor("Back squat")
        val weight = sets.setRow(1).find<EditText>(R.id.etSecondaryValue)
        assertEquals("88.18", weight.text.toString())
        assertEquals("lbs", sets.setRow(1).find<TextView>(R.id.etSecondaryNotation).text.toString())
        weight.setText("100")
        // Row 5 is clicked to store the sets.
        sets.setRow(5).performClick()
        idle()

        val logged = loggedSets("2024-05-04", "exercises/squat:group0")
        // The 100 typed in pounds is stored as about 45.36 kg.
        assertEquals(45.36, logged[0]["value2"] as Double, 0.01)
        // The set left as it was keeps its weight, not the pounds shown rounded
        assertEquals(45.0, logged[1]["value2"] as Double, 1e-9)
    }

    @Test
    fun setsLoggedAsTheExerciseAndItsAlternateEachShowTheirsAndThePickersOfferBoth() {
        fun set(eid: String, name: String) = mapOf("completed" to true, "ref_type" to "reps_w_weight", "value1" to 10, "value2" to 20, "eid" to eid, "name" to name)
        FirebaseFirestore.getInstance().document("users/user1/workoutDayWise/2024-05-06:wo2:workout:plan1")
            .set(mapOf("log" to mapOf("exercises/squat:group0" to listOf(set("squat", "Back squat"), set("goblet_squat", "Goblet squat")))))

        val sets = open("2024-05-06").editor("Back squat")

        val title = sets.setRow(0) as Spinner
        // The title picker offers both exercises plus "Different exercises". That last entry is
        // selected because the stored sets name different exercises.
        assertEquals(listOf("Back squat", "Goblet squat", "Different exercises"), (0 until title.count).map { title.adapter.getItem(it).toString() })
        assertEquals(listOf("Different exercises", "Back squat", "Goblet squat"),
            listOf(title.selectedItem) + (1..2).map { sets.setRow(it).find<Spinner>(R.id.altSpinner).selectedItem }.map { it.toString() })
    }

    @Test
    fun aCardioWorkoutOpenedByItsIdAloneShowsItsLength() {
        FirebaseFirestore.getInstance().document("workouts/ride")
            .set(mapOf("name" to "Ride", "type" to "cardio", "sub_type" to "cycling", "duration" to 2700))
        // The workout is opened by "ride" alone, without the "workouts/" prefix. Its 2700 seconds
        // show as "45 min".
        val texts = open("2024-05-07", "ride").window.decorView.texts()
        assertTrue(texts.toString(), "45 min" in texts && "cycling" in texts)
    }

    @Test
    fun anEmptyLoggedSetTakesThePrescribedValueOnceConvertedToTheUsersUnits() {
        val db = FirebaseFirestore.getInstance()
        db.document("users/user1").set(mapOf("units" to mapOf("distance" to "imperial")), SetOptions.merge())
        db.document("exercises/run").set(mapOf("name" to "Run"))
        db.document("workouts/runs").set(mapOf("name" to "Runs", "groups" to listOf(mapOf("type" to "default", "sets" to 1,
            "exercises" to listOf(mapOf("ref_path" to "exercises/run", "track" to listOf("distance"), "values" to listOf(5)))))))
        db.document("users/user1/workoutDayWise/2024-05-05:runs:workout:plan1").set(mapOf("log" to mapOf(
            "exercises/run:group0" to listOf(mapOf("ref_type" to "distance", "eid" to "run")))))

        val sets = open("2024-05-05", "runs").editor("Run")

        assertEquals("3.11", sets.setRow(0).find<EditText>(R.id.etPrimaryValue).text.toString())
    }
}
