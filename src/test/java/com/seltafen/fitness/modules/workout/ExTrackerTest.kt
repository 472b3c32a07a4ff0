/*
 * Checks ExTracker's tracker types: the reps suggested from cached exercise info, and how speed
 * and pace maximums are shown. The cache is a static field on AppInfoRepository, so clear() resets
 * it after each test, along with Koin.
 */
package com.seltafen.fitness.modules.workout

import androidx.test.core.app.ApplicationProvider
import com.seltafen.repository.components.ExerciseInfoWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.data.ExInfo
import com.seltafen.repository.data.ExLogs
import com.seltafen.repository.data.ExerciseMax
import com.seltafen.repository.data.ExerciseMeta
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExTrackerTest {
    @After
    fun clear() {
        AppInfoRepository.cachedExerciseInfoCopy = null
        stopKoin()
    }

    @Test
    fun aRangeOfRepsSuggestsTheRepsOfTheLastSession() {
        // The exercise is exercises/squat, tracking reps as a range from 8 to 12.
        val meta = ExerciseMeta(mapOf("ref_path" to "exercises/squat", "track" to listOf("reps"), "type" to "range", "values" to listOf(8, 12)))
        // The cache entry sits under "squat:reps", the exercise id and the tracked quantity, and
        // holds one logged session of 11.
        AppInfoRepository.cachedExerciseInfoCopy =
            ExerciseInfoWrap("info", null, mapOf("squat:reps" to ExInfo(listOf(ExLogs(value1 = 11.0)), null)))
        val reps = ExTracker.getTrackerType(ApplicationProvider.getApplicationContext(), "reps", meta)
        // The suggestion is the last session's 11, not a value taken from the 8 to 12 range.
        assertEquals(11.0, reps.getPrimaryValue("squat", 1, null)!!, 0.0)
    }

    @Test
    fun aSpeedOrPaceMaximumShowsItsValue() {
        val values = listOf("speed" to 12.5, "pace" to 330.0).map { (type, value) ->
            ExTracker.getTrackerType(ApplicationProvider.getApplicationContext(), type).getTrackerValueSpanForExProgression(ExerciseMax(value2 = value)).first
        }
        // Speed shows as a decimal. Pace 330 shows as 5:30, that is 330 seconds as 5 minutes and
        // 30 seconds.
        assertEquals(listOf("12.5", "5:30"), values)
    }
}
