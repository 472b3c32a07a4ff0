package com.seltafen.fitness.ui.workout

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.seltafen.fitness.modules.workout.RestAfter
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.components.ExerciseInfoWrap
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutSetType

class LiveWorkoutViewModel(application: Application) :
        BaseWorkoutViewModel(application), IRDPlaybackSession, IWebVideoCastSession {

    private val exerciseObserver = ExerciseObserver()
    private val stateCells = arrayListOf<BaseExCell>()
    private val exercisesMediatorLiveData = MediatorLiveData<Resource<ExerciseWrap>>()
    private val exerciseInfoObserver: Observer<Resource<ExerciseInfoWrap>>

    init {
        exerciseInfoObserver = Observer { resource: Resource<ExerciseInfoWrap> ->
            when (resource) {
                is Resource.Success -> {
                    setExerciseInfo(resource.data)
                }

                is Resource.Error -> {
                    // Failed exercise info loads are only recorded; the current info stays as it
                    // is.
                    analyticsService.recordException(resource.error)
                }

                else -> {}
            }
        }
    }

    private fun makeStateCells(workout: Workout) {
        // Clearing first lets a rebuild replace the cells instead of appending to the cells from
        // an earlier build.
        stateCells.clear()

        workout.wOGroups
            ?.withIndex()
            ?.forEach {
                val woGroup = it.value
                val groupIndex = it.index

                woGroup.exerciseMetaList?.forEach { exerciseMeta ->
                    val refPath = exerciseMeta.refPath
                    if (refPath != null) {
                        val data =
                                if (workout.id != null) {
                                    // When the workout has an id, the exercise is fetched with
                                    // that id as well as the reference path; both sources feed the
                                    // same observer.
                                    ExerciseRepository.get(refPath, workout.id ?: "")
                                } else {
                                    ExerciseRepository.get(refPath)
                                }
                        // Every exercise reference adds a source, so an exercise that appears
                        // twice in a group is observed once per appearance.
                        exercisesMediatorLiveData.addSource(data, exerciseObserver)
                    }
                }

                stateCells.addAll(makeGroupCells(woGroup = woGroup, groupIndex = groupIndex))
            }

        // Exercise info is observed through the same mediator, so its updates only arrive while
        // the mediator itself has an active observer.
        exercisesMediatorLiveData.addSource(
                AppInfoRepository.observeExerciseInfo() as LiveData<Resource<ExerciseInfoWrap>>,
                exerciseInfoObserver
        )

        // The cells are posted straight away, before any exercise data has loaded.
        postList()
    }

    private fun makeGroupCells(woGroup: WOGroup, groupIndex: Int): MutableList<BaseExCell> {
        val list = mutableListOf<BaseExCell>()

        // True only on the last set (sets - 1) when circuit rest is enabled and at least one
        // restAfterCircuit value is positive; a group with 0 sets never matches.
        fun isValidCircuit(woGroup: WOGroup, s: Int): Boolean {
            return woGroup.restAfterCircuitEnable == true &&
                    woGroup.restAfterCircuit?.filter { time -> time > 0 }?.isNotEmpty() == true &&
                    s == (woGroup.sets() ?: 0) - 1
        }

        //Force set at 1 for AMRAP
        val isAMRAP = woGroup.type == WorkoutSetType.AMRAP.value

        // AMRAP groups are forced to one set by writing back into the group itself, so the group's
        // set count stays changed after this call.
        if (isAMRAP) {
            woGroup.setSets(1)
        }
        val numSets = woGroup.sets() ?: 0
        // Each set emits one ExerciseCell per exercise, so with 3 sets and 4 exercises the list
        // holds 12 exercise cells plus any rest cells between them. Zero or null sets yields no
        // cells for the group.
        for (setIndex in 0..<numSets) {
            //Check if last set and circuit is last set
            val isLastSetAndCircuit = isValidCircuit(woGroup = woGroup, s = setIndex)
            val exSize = woGroup.exerciseMetaList?.size ?: 0

            woGroup.exerciseMetaList?.forEachIndexed { exIndex, exerciseMeta ->
                list.add(
                        ExerciseCell(
                                app = getApp(),
                                group = woGroup,
                                groupIndex = groupIndex,
                                exerciseIndex = exIndex,
                                set = setIndex + 1,
                                null,
                                exerciseMeta = exerciseMeta,
                                exerciseSubIndex = woGroup.exerciseMetaList?.filter { it.refPath == exerciseMeta.refPath }
                                    ?.indexOf(exerciseMeta) ?: 0
                        )
                )

                // Add Rest Cell if needed
                if (RestAfter.EXERCISE.value == woGroup.restAfter ?: "") {
                    // Rest is read as index 0 for seconds and index 1 for minutes; a missing list
                    // or missing entry counts as 0, so [30] means 30 seconds and no minutes.
                    val seconds = exerciseMeta.rest?.getOrElse(0) { 0 } ?: 0
                    val minutes = exerciseMeta.rest?.getOrElse(1) { 0 } ?: 0
                    // On the final set of a group with circuit rest enabled, the last exercise is
                    // followed by the circuit rest instead of its own per-exercise rest, even when
                    // that exercise's rest is zero.
                    if (exIndex == exSize - 1 && isLastSetAndCircuit) {
                        //Last Rest Circuit
                        list.add(
                                RestCell(
                                        woGroup = woGroup,
                                        seconds = woGroup.restAfterCircuit?.getOrElse(0) { 0 } ?: 0,
                                        minutes = woGroup.restAfterCircuit?.getOrElse(1) { 0 } ?: 0,
                                        set = setIndex + 1,
                                        isLastRest = true
                                )
                        )
                    } else {
                        if (seconds > 0 || minutes > 0) {
                            list.add(
                                    RestCell(
                                            woGroup = woGroup,
                                            seconds = seconds,
                                            minutes = minutes,
                                            set = setIndex + 1,
                                            isLastRest = exIndex == exSize - 1 && !isLastSetAndCircuit
                                    )
                            )
                        } else {
                            if (exIndex == exSize - 1 && !isLastSetAndCircuit) {
                                // An exercise cell was added just above, so the list is non-empty
                                // here; with no rest to follow, the last exercise of a non-final
                                // set hides its bottom bar.
                                if (list.last() is ExerciseCell) {
                                    (list.last() as ExerciseCell).showBottomBar = false
                                }
                            }
                        }
                    }
                } else if (exIndex == exSize - 1) {
                    // Without per-exercise rest, rest is added once per set, after the last
                    // exercise, using the group's own rest values.
                    val seconds = woGroup.rest?.getOrElse(0) { 0 } ?: 0
                    val minutes = woGroup.rest?.getOrElse(1) { 0 } ?: 0

                    if (isLastSetAndCircuit) {
                        //Last Rest Circuit
                        list.add(
                                RestCell(
                                        woGroup = woGroup,
                                        seconds = woGroup.restAfterCircuit?.getOrElse(0) { 0 } ?: 0,
                                        minutes = woGroup.restAfterCircuit?.getOrElse(1) { 0 } ?: 0,
                                        set = setIndex + 1,
                                        isLastRest = true
                                )
                        )
                    } else {
                        // A zero group rest adds no rest cell; the last exercise of that set then
                        // hides its bottom bar instead.
                        if (seconds > 0 || minutes > 0) {
                            list.add(
                                    RestCell(
                                            woGroup = woGroup,
                                            seconds = seconds,
                                            minutes = minutes,
                                            set = setIndex + 1,
                                            isLastRest = !isLastSetAndCircuit
                                    )
                            )
                        } else {
                            if (!isLastSetAndCircuit) {
                                if (list.last() is ExerciseCell) {
                                    (list.last() as ExerciseCell).showBottomBar = false
                                }
                            }
                        }
                    }
                }
            }


        }

        return list
    }
}
