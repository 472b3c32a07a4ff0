package com.seltafen.fitness.ui.workout

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutDayWise
import com.seltafen.repository.platform.data.common.readDocument
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.util.AnalyticsUtils
import kotlinx.coroutines.launch

/**
 * What every workout player shares: the workout and day it plays, the user's workout settings, the
 * day-wise log it writes (users/{userId}/workoutDayWise/{dayId}:{workoutId}:workout:{planId}) and
 * how its cards are timed.
 */
open class BaseWorkoutViewModel(val app: Application, private val preference: AppPreference) : BaseScopeViewModel(app) {
    var workout: Workout? = null
    var dayId: String? = null
    var activeIndex: Int = 0
    val startWorkoutLiveData = MutableLiveData<Boolean>()
    val workoutFinishLiveData = MutableLiveData<Boolean>()
    /** What the speech cue is saying; null when nothing is. */
    val utteranceLiveData = MutableLiveData<String?>()
    val analyticsService = AnalyticsUtils
    val isConnected = true

    /** The advance mode saved in the preferences, while the trainer's workout settings allow it. */
    val advanceModePref: Boolean
        get() = preference.getAdvanceMode() && TrainerRepository.trainer?.trainer?.workoutConfig?.enableAdvWorkout == true

    fun getStartsInListMode(): Boolean = preference.getStartsInListMode()

    /**
     * Each setting is read from and written to the preferences on every access, with nothing
     * cached, so a change made elsewhere shows at once.
     */
    var autoScrollEnabled by setting("auto_scroll", true)
    var videoMute by setting("video_mute", false)
    val videoNoLoopMute: Boolean get() = videoMute
    var bgMusic by setting("bg_music", true)
    var showVideo by setting("show_video", true)
    var logRepWeight by setting("log_rep_weight", true)
    var speechAssistance by setting("speech_assistance", false)
    var exerciseDing by setting("exercise_ding", true)
    var prepTime by setting("prep_time", true)
    /** Seconds of preparation before a timed exercise starts. */
    val exerciseStartDelay: Int = 5

    private fun setting(key: String, default: Boolean) = object : kotlin.properties.ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>) = preference.getWorkoutSetting(key, default)
        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: Boolean) =
            preference.setWorkoutSetting(key, value)
    }

    /** Single-video workouts log no sets. */
    fun isLoggableWorkout(): Boolean = workout?.isSingleVideo != true

    private fun dayWiseId(wo: Workout): String {
        // With no active plan the ID ends in "free", e.g. "d1:w9:workout:free"; setDayWiseState
        // uses the same fallback, and the two must stay in step.
        val planId = PlanRepository.getActivePlan()?.id ?: "free"
        return "$dayId:${wo.id}:${HomeDataUtils.WorkoutTypes.WORKOUT.value}:$planId"
    }

    /** Reads the day's log of [wo] (an empty one when none is stored) as the local copy, then syncs. */
    fun initDayWise(wo: Workout) {
        launch {
            val id = dayWiseId(wo)
            // A document with no data gives a new empty log under the same ID.
            val data = readDocument(WorkoutDayWiseRepository.pathOf(id)).data
            WorkoutDayWiseRepository.setLocalCopy(
                if (data == null) WorkoutDayWiseWrap.make(id)
                else WorkoutDayWiseWrap(id, WorkoutDayWiseRepository.pathOf(id), WorkoutDayWise.parse(data))
            )
            // Both hooks run right after the copy is set, copy first, then synced.
            onDayWiseCopy()
            onDayWiseSynced()
        }
    }

    open fun onDayWiseCopy() {}

    open fun onDayWiseSynced() {}

    /** Names the workout, its kind and plan on the local copy. */
    fun setDayWiseState() {
        // Nothing changes when no local copy exists yet.
        WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.apply {
            workoutId = workout?.id
            type = HomeDataUtils.WorkoutTypes.WORKOUT.value
            plan_id = PlanRepository.getActivePlan()?.id ?: "free"
        }
    }

    fun updateExerciseCount(count: Int) {
        WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.exCount = count
    }

    fun updateCompleted(completed: Int) {
        WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.completed = completed
    }

    fun completedPercentage() = WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.let {
        // Integer division truncates, so 2 of 3 done gives 66; an exCount of zero makes the
        // division throw.
        it.completed * 100 / it.exCount
    } ?: 0

    /** Stores the local copy on the server. */
    fun completeLater() {
        // Unlike markComplete, this doesn't store the exercises' history.
        WorkoutDayWiseRepository.getLocalCopy()?.let(WorkoutDayWiseRepository::updateDayWise)
    }

    /** Stores the local copy and its completed sets as each exercise's latest history. */
    open fun markComplete() {
        WorkoutDayWiseRepository.getLocalCopy()?.let {
            WorkoutDayWiseRepository.updateDayWise(it)
            WorkoutDayWiseRepository.updateAppInfo(it)
        }
    }

    fun isAmrap(cell: BaseExCell): Boolean = cell.isAmrap

    fun isEmom(cell: ExerciseCell): Boolean = cell.isEmom

    fun isPrimaryDuration(cell: ExerciseCell): Boolean = cell.isPrimaryDuration

    fun getDuration(cell: ExerciseCell): Int = cell.duration

    /** The rest's length in seconds. */
    fun consideredDuration(cell: RestCell): Int = cell.minutes * 60 + cell.seconds

    fun resetUtteranceLD() {
        utteranceLiveData.value = null
    }
}
