package com.seltafen.fitness.ui.workout

import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import kotlinx.coroutines.launch

class LiveWorkoutViewModel : BaseWorkoutViewModel(), IRDPlaybackSession, IWebVideoCastSession {
    private val stateCells = ArrayList<BaseExCell>()
    private val pauseListener = MutableLiveData<Boolean>()
    private val chronometerPauseListener = MutableLiveData<Boolean>()


    override fun onDayWiseCopy() {
        super<BaseWorkoutViewModel>.onDayWiseCopy()
        setDayWiseState()

        if (workout?.isSingleVideo != true) {
            updateExerciseCount(stateCells.filter { it is ExerciseCell }.size)
            postList()
            // Failures while restoring alternates are swallowed so the list posted above stays
            // usable.
            kotlin.runCatching {
                val log = WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.log
                launch {
                    stateCells.filterIsInstance<ExerciseCell>().map { cell ->
                        val exerciseWrap = cell.exerciseWrap ?: return@map
                        // An entry with no eid counts as the cell's own exercise, so only entries
                        // naming a different exercise trigger alternates.
                        val eids = log?.get(cell.logKey())?.map {
                            it.eid
                                .orEmpty().ifEmpty { exerciseWrap.id }
                        }?.toSet().orEmpty()
                        // Alternates are needed when a logged entry belongs to another exercise
                        if (eids.any { it != exerciseWrap.id }) {
                            cell.setAlternateExerciseList(
                                ExerciseRepository.getAlternates(
                                    cell.exercise,
                                    exerciseWrap,
                                    true
                                )
                            )
                        }

                        // Only a completed log's eid restores the switched alternate; an
                        // unfinished log leaves the cell on its default exercise.
                        var eid =
                            cell.exerciseLog?.eid.takeIf { cell.exerciseLog?.completed == true }

                        if (!cell.alternateExerciseList.isNullOrEmpty() && !eid.isNullOrEmpty() && eid != exerciseWrap.id) {
                            val ex = ExerciseRepository.getPathFromId(eid)
                            cell.switchAlt(ex!!)
                        }
                        val item =
                            ExerciseRepository.altSelectMap[cell.groupIndex to cell.exerciseIndex]
                        item?.also { selected ->
                            if (cell.alternateExerciseList.isNullOrEmpty()) {
                                cell.setAlternateExerciseList(
                                    ExerciseRepository.getAlternates(
                                        cell.exercise, exerciseWrap, true
                                    )
                                )
                            }

                            selected.exMeta.refPath?.let { cell.switchAlt(it) }
                        }
                    }
                }
            }
            kotlin.runCatching {
                WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.log?.let { log ->
                    log.keys.forEach { logKey ->
                        val groupIndex = if (logKey.split(":").size == 3) {
                            // Three-part keys carry the group index in the middle segment after a
                            // five-character prefix that is dropped; other keys take the index
                            // after ":group".
                            logKey.split(":")[1].drop(5).toSafeInt()
                        } else {
                            logKey.split(":group")[1].toSafeInt()
                        }
                        val ref = if (logKey.split(":").size == 3) {
                            // The ref path is the text before the group segment, matching the key
                            // layout used for the group index above.
                            logKey.split(":")[0]
                        } else {
                            logKey.split(":group")[0]
                        }

                        // Log keys whose group index is outside the workout's groups are skipped
                        // rather than failing the whole pass.
                        val wg = workout?.woGroups?.getOrNull(groupIndex) ?: return@forEach
                        val em = wg
                            .exerciseMetaList
                            ?.find { it.refPath == ref }

                        log[logKey]?.forEach {
                            if (em != null) {
                                // Each log entry gets its tracker key from the matching exercise
                                // meta; entries whose ref has no meta keep their existing
                                // ref_type.
                                it.ref_type = ExTracker.getLogTrackerKey(em)
                            }
                        }
                    }
                }
            }.onFailure {
                dump("Failed initializing Workoutlogs with ref types: $it")
            }
        }

    }


    fun startWorkout() {
        if (workout?.isSingleVideo != true) {
            postList()
            activeIndex = unfinishedExerciseIndex()
            // A negative index from unfinishedExerciseIndex falls back to the first cell.
            if (activeIndex < 0) activeIndex = 0
            setCurrent()
        }

        startWorkoutLiveData.postValue(true)
        // Playback is unpaused at start only for single-video workouts or when advance mode is
        // off; otherwise it stays paused.
        if (workout?.isSingleVideo == true || !advanceModePref) {
            pauseListener.postValue(false)
        }
        chronometerPauseListener.postValue(false)
    }

    override fun markComplete() {
        super.markComplete()
        WorkoutDayWiseRepository.getLocalCopy()?.let {
            // After completion the day-wise copy is folded into the exercise aggregate; nothing is
            // updated if either step yields null.
            WorkoutUtils.populateExerciseAggregate(app, it)?.let { wrap ->
                AggregateRepository.update(wrap)
            }
        }
    }

    fun getExerciseCell(position: Int): ExerciseCell {
        // Callers must pass a position holding an ExerciseCell; any other cell type throws
        // ClassCastException.
        return stateCells[position] as ExerciseCell
    }

    fun getRestCell(position: Int): RestCell {
        return stateCells[position] as RestCell
    }

    fun getExerciseCell(ref: String, groupIndex: Int, exRepeatIndex: Int): ExerciseCell? {
        val cells = stateCells.filterIsInstance<ExerciseCell>().filter {
            it.groupIndex == groupIndex && it.exercise.refPath == ref
        }
        // exRepeatIndex counts repeats of the same ref within the group; it yields null when out
        // of range.
        return cells.getOrNull(
            exRepeatIndex
        )
    }

}
