/*
 * Runs the app on the sample data file and checks what the repositories load and how deleting
 * workouts rewrites the active plan's aggregate document. Each test loads the sample, starts
 * HomeActivity, and ends by stopping Koin; stored reads the in-memory Firestore document back as
 * lists of workout ids by day.
 */
package com.seltafen.repository

import android.graphics.Color
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.AppStart
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateODWorkoutRepo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ServerDataTest {
    @Before
    fun start() {
        // Loads the sample before building HomeActivity and taking it through create, start and
        // resume.
        AppStart.load(File("data/sample.json"))
        Robolectric.buildActivity(HomeActivity::class.java).setup()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun startLoadsUserTrainerAndPlan() {
        // Every expected value comes from data/sample.json, and a missing user or trainer fails on
        // the !!.
        val user = UserRepository.getCurrent().value!!
        assertEquals("Ada Lovelace", user.user?.profile?.name)
        assertEquals("Trainings", user.exploreConfig?.get("workout")?.title_locales?.get("de"))
        assertEquals(false, UserRepository.currentUser?.showExplorePurchase())
        val trainer = TrainerRepository.getTrainer()!!
        assertEquals(Color.parseColor("#FF5722"), trainer.theme?.colors?.map?.get("primary"))
        assertEquals(10.0, TrainerRepository.trainer?.trainer?.appConfig?.client_chat_file_max_size)
        assertEquals(30, trainer.trainer?.workoutConfig?.amrapThreshold)
        assertEquals("plan1", PlanRepository.getActivePlan()?.id)
    }

    @Test
    fun deleteWorkoutDropsTheWorkoutThenTheEmptiedDay() {
        val repo = KoinJavaComponent.get<IFDAggregateODWorkoutRepo>(IFDAggregateODWorkoutRepo::class.java)
        // The repo connects to the user's aggregate before any delete.
        runBlocking { repo.connectAggregateODWorkoutWrap("user1") }
        val path = "plans/plan1/aggregate/od_workouts"
        repo.deleteWorkout("user1", "2024-05-06", "i1")
        assertEquals(mapOf("2024-05-06" to listOf("i2"), "2024-05-07" to listOf("i3")), stored(path))
        // Removing the second day's last workout drops that day's key, not just its entry.
        repo.deleteWorkout("user1", "2024-05-07", "i3")
        assertEquals(mapOf("2024-05-06" to listOf("i2")), stored(path))

        // With no active plan, the delete leaves the stored document as it was.
        PlanRepository.activePlan = null
        repo.deleteWorkout("user1", "2024-05-06", "i2")
        assertEquals(mapOf("2024-05-06" to listOf("i2")), stored(path))
    }

    private fun stored(path: String): Map<String, List<String>>? {
        var days: Map<String, List<String>>? = null
        // addSnapshotListener calls the listener at once with the current document, so days is set
        // before remove; each day's value must be a map, whose keys are the workout ids.
        FirebaseFirestore.getInstance().document(path).addSnapshotListener { snapshot ->
            days = snapshot.data?.mapValues { (it.value as Map<*, *>).keys.map(Any?::toString) }
        }.remove()
        return days
    }
}
