package com.seltafen.fitness.ui.workout

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.ExerciseTrackerCell
import com.seltafen.fitness.support.extension.ifZero
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.roundedValueAfterDecimal
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.platform.data.domain.EMOM_TYPE
import com.seltafen.repository.platform.data.domain.TrackerInputType

class LiveWorkoutViewModel : BaseWorkoutViewModel(), IRDPlaybackSession, IWebVideoCastSession {

    // Delay before a counter is started for the active cell; assigned on construction
    private val speechDelayInMillis: Long

    private val durationTimerLiveData = MutableLiveData<Int>()
    private val preDurationTimerLiveData = MutableLiveData<Int>()
    private val startCueSpeechLiveData = MutableLiveData<Int>()
    private val restTimerLiveData = MutableLiveData<Int>()
    private val amrapTimerLiveData = MutableLiveData<Int>()
    private val emomTimerLiveData = MutableLiveData<Int>()
    private val upcomingCellLiveData = MutableLiveData<Cell?>()
    private val activeIndexLiveData = MutableLiveData<Int>()
    private val unfinishedExerciseLiveData = MutableLiveData<Boolean>()


    private var lastRestCountTillFinish = 0
    private var lastExerciseCountTillFinish = 0
    private var lastAmrapCountTillFinish = -1
    private var lastEmomCountTillFinish = -1

    private var preDurationCounter: PreDurationCounter? = null
    private var durationCounter: DurationCounter? = null
    private var restCounter: RestCounter? = null

    internal val stateCells = ArrayList<BaseExCell>()

    private fun setCurrent() {
        activeIndexLiveData.postValue(activeIndex)
        // Past the last cell the workout is marked complete only when no exercise is left
        // unfinished; otherwise the unfinished state is posted instead.
        if (activeIndex >= stateCells.size) {
            if (unfinishedExerciseIndex() == -1) {
                markComplete()
                workoutFinishLiveData.postValue(true)
            } else {
                unfinishedExerciseLiveData.postValue(true)
            }

            return
        }
        postList()
        stateCells.getOrNull(activeIndex)?.let {
            // A pre-duration countdown runs only when prep time is on and the start delay is
            // positive.
            val preTimer = prepTime && exerciseStartDelay > 0

            if (it is RestCell) {
                it.startTime = System.currentTimeMillis()
                restTimerLiveData.value = (consideredDuration(it))
                lastRestCountTillFinish = consideredDuration(it)
                // Counters start after speechDelayInMillis so the spoken cue can finish first; any
                // running counter is cancelled before the new one replaces it.
                Handler(Looper.getMainLooper()).postDelayed({
                    preDurationCounter?.cancel()
                    durationCounter?.cancel()
                    restCounter?.cancel()
                    // The rest counter ticks once a second over the rest length given in seconds,
                    // so 30 becomes 30000 ms.
                    restCounter = RestCounter((lastRestCountTillFinish) * 1000L, 1000L)
                    restCounter?.start()
                }, speechDelayInMillis)
            } else if (it is ExerciseCell) {
                it.startTime = System.currentTimeMillis()
                if (it.isPrimaryDuration) {
                    lastExerciseCountTillFinish = it.duration
                    if (preTimer) {
                        setPreDurationCounter()
                    } else {
                        setDurationCounter()
                    }
                }

                // The AMRAP timer starts only once per group, on its first exercise, while
                // lastAmrapCountTillFinish is still -1.
                if (it.isAmrap && it.isFirstExerciseInGroup && lastAmrapCountTillFinish == -1) {
                    lastAmrapCountTillFinish = it.amrapDuration
                    amrapTimerLiveData.postValue(it.amrapDuration)
                    Handler(Looper.getMainLooper()).postDelayed({
                        // With speech assistance on, the AMRAP timer is not resumed here.
                        if (!speechAssistance)
                            resumeAmrap()
                    }, speechDelayInMillis)
                }
            }

            // The EMOM timer likewise starts only while lastEmomCountTillFinish is -1; a
            // per-exercise EMOM never starts on a rest cell, a per-set EMOM can.
            if (it.isEmom && lastEmomCountTillFinish == -1) {
                if (it !is RestCell && it.emomType == EMOM_TYPE.PER_EX) {
                    emomTimerLiveData.postValue(it.emomDuration)
                    lastEmomCountTillFinish = it.emomDuration
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!speechAssistance)
                            resumeEmom()
                    }, speechDelayInMillis)

                } else if (it.emomType == EMOM_TYPE.PER_SET) {
                    emomTimerLiveData.postValue(it.emomDuration)
                    lastEmomCountTillFinish = it.emomDuration
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!speechAssistance)
                            resumeEmom()
                    }, speechDelayInMillis)
                }
            }
        }

        upcomingCellLiveData.postValue(stateCells.getOrNull(upcomingIndex()))
    }

    private fun resetCurrent() {
        activeCell.let {
            when (it) {
                is ExerciseCell -> {
                    it.perSideIndex = 1
                }
            }
        }
        // LiveData values are cleared with value rather than postValue, so this must run on the
        // main thread.
        durationTimerLiveData.value = null
        preDurationTimerLiveData.value = null
        startCueSpeechLiveData.value = null
        resetUtteranceLD()
        preDurationCounter?.cancel()
        durationCounter?.cancel()
        restCounter?.cancel()
        // Counts are zeroed so the next cell starts from its own duration and not a leftover
        // remainder.
        lastExerciseCountTillFinish = 0
        lastRestCountTillFinish = 0
    }

    // Inside an AMRAP group that can't be left yet, the last exercise loops back to the group's first one
    private fun upcomingIndex() = (activeCell as BaseExCell).let { cell ->
        when {
            cell.isAmrap && isLastInGroup(cell) && !canExitAmrap(cell.woGroup) -> {
                // Loops back to the first cell of the same woGroup; first throws if none matches,
                // but the active cell itself always does.
                stateCells.indexOf(
                    stateCells.first { it.woGroup == cell.woGroup }
                )
            }
            else -> {
                activeIndex + 1
            }
        }
    }


    fun getTrackers(): Pair<ExerciseTrackerCell?, ExerciseTrackerCell?> {
        val exCell =
            (activeCell as? ExerciseCell) ?: return null to null
        val exId = exCell.exWrap()?.id
        val primaryTracker = ExTracker.getExTrackerPrimary(app, exCell.exMeta())
        val secondaryTracker = ExTracker.getExTrackerSecondary(
            app,
            exCell.exMeta()
        )
        val primaryValue = primaryTracker.getPrimaryValue(
            exId,
            exCell.currentSet,
            exCell.logKey()
        ) ?: 0.0
        // Duration values are stored as whole seconds and split into minutes and seconds, so 125
        // becomes 2 and 5.
        val (selectedValue, selectedSubValue) = when (primaryTracker.trackerInputType) {
            is TrackerInputType.Duration -> {
                (primaryValue.toInt() / 60) to (primaryValue.toInt() % 60)
            }
            else -> {
                primaryValue.toInt() to primaryValue.roundedValueAfterDecimal()
            }
        }

        val secondaryValue =
            secondaryTracker?.getSecondaryValue(
                exId,
                exCell.currentSet,
                exCell.logKey()
            ).ifZero { secondaryTracker?.defaultValue ?: 0.0 }
        var (selectedValue2, selectedSubValue2) = when (secondaryTracker?.trackerInputType) {
            is TrackerInputType.Duration -> {
                (secondaryValue.toInt() / 60) to (secondaryValue.toInt() % 60)
            }
            else -> {
                secondaryValue.toInt() to secondaryValue.roundedValueAfterDecimal()
            }
        }

        // A weight sub-value above 88 rolls over into the next whole value
        if (secondaryTracker is ExTracker.Weight) {
            // With a sub-value of 90, a value of 4 becomes 5 with a sub-value of 0.
            if (selectedSubValue2 > 88) {
                selectedValue2 += 1
                selectedSubValue2 = 0
            }
        }
        return when (primaryTracker) {
            is ExTracker.Duration -> {
                // A duration primary tracker gets no input cell, as it is timed rather than
                // entered.
                null
            }
            else -> {
                ExerciseTrackerCell(
                    primaryTracker.id,
                    primaryTracker.notation,
                    primaryTracker.unit,
                    primaryTracker.trackerInputType,
                    primaryTracker.hasSubValue,
                    primaryTracker.valueNumberInput,
                    if (selectedValue > primaryTracker.valueNumberInput.max) primaryTracker.defaultValue.toInt() else selectedValue,
                    primaryTracker.subValueNumberInput, selectedSubValue
                )
            }
        } to when (secondaryTracker) {
            is ExTracker.None, null -> {
                null
            }
            else -> {
                ExerciseTrackerCell(
                    secondaryTracker.id,
                    secondaryTracker.notation,
                    secondaryTracker.unit,
                    secondaryTracker.trackerInputType,
                    secondaryTracker.hasSubValue,
                    secondaryTracker.valueNumberInput,
                    minOf(secondaryTracker.valueNumberInput.max, selectedValue2),
                    secondaryTracker.subValueNumberInput,
                    selectedSubValue2
                )
            }
        }
    }


    fun saveTrackers(
        trackerPrimaryCell: ExerciseTrackerCell?,
        trackerSecondaryCell: ExerciseTrackerCell?
    ) {
        val exCell = (activeCell as? ExerciseCell) ?: return
        val setIndex = exCell.currentSet - 1
        // For AMRAP the set count is the set just reached, since an AMRAP group has no fixed
        // number of sets.
        val setCount = if (exCell.isAmrap) exCell.currentSet else exCell.group.sets()?.toInt()
        var logKey =
            "${exCell.exerciseWrap?.remotePath}:group${exCell.groupIndex}"
        if (exCell.exerciseRepeatIndex > 0) {
            logKey += ":${exCell.exerciseRepeatIndex}"
        }
        WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.let {
            if (it.log == null) {
                it.log =
                    HashMap()
            }
            var logs = it.log?.get(logKey) ?: ArrayList()
            // Pad the log with empty entries up to the current set
            repeat(exCell.currentSet - logs.size) {
                logs.add(
                    WorkoutLog(
                        ref_type = ExTracker.getLogTrackerKey(exCell.exMeta())
                    )
                )
            }
            val primaryTrackerServer = exCell.exTrackerPrimary
            val secondaryTrackerServer = exCell.exTrackerSecondary
            // Minutes and seconds are joined back into seconds, so 2 and 5 give 125.0, the inverse
            // of the split in getTrackers.
            val value1 = if (trackerPrimaryCell?.trackerInputType is TrackerInputType.Duration) {
                ((trackerPrimaryCell.selectedValue * 60) + (trackerPrimaryCell.selectedSubValue
                    ?: 0)).toDouble()
            } else if (trackerPrimaryCell?.trackerInputType is TrackerInputType.Decimal) {
                // The decimal is rebuilt as text with the input type's separator and parsed with
                // localeDouble, then converted by toServerValue when the tracker has one.
                trackerPrimaryCell.selectedValue.toString()
                    .plus(trackerPrimaryCell.trackerInputType.separator)
                    .plus(trackerPrimaryCell.selectedSubValue ?: 0)
                    .localeDouble()
                    .let {
                        primaryTrackerServer.toServerValue?.invoke(it) ?: it
                    }
            } else {
                trackerPrimaryCell?.selectedValue?.toDouble() ?: 0.0
            }

            val value2 = if (trackerSecondaryCell?.trackerInputType is TrackerInputType.Duration) {
                ((trackerSecondaryCell.selectedValue * 60) + (trackerSecondaryCell.selectedSubValue
                    ?: 0)).toDouble()
            } else if (trackerSecondaryCell?.trackerInputType is TrackerInputType.Decimal) {
                trackerSecondaryCell.selectedValue.toString()
                    .plus(trackerSecondaryCell.trackerInputType.separator)
                    .plus(trackerSecondaryCell.selectedSubValue ?: 0)
                    .localeDouble()
                    .let {
                        secondaryTrackerServer?.toServerValue?.invoke(it) ?: it
                    }
            } else {
                trackerSecondaryCell?.selectedValue?.toDouble() ?: 0.0
            }

            // setIndex is currentSet minus one; if it is still outside the padded list, nothing is
            // written.
            val log = logs.getOrNull(setIndex) ?: return
            log.value1 = value1
            log.value2 = value2
            log.ref_type = ExTracker.getLogTrackerKey(exCell.exMeta())
            log.eid = exCell.exWrap()?.id
            log.name = exCell.exWrap()?.exDetail?.nameLocalized
            // The list is put back under its key because a freshly created list is not yet in the
            // map.
            it.log?.put(logKey, logs)
        }
    }

    fun completedPercentage() = WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.let {
        // Integer division truncates, so 2 of 3 done gives 66; an exCount of zero makes the
        // division throw.
        it.completed * 100 / it.exCount
    } ?: 0

}
