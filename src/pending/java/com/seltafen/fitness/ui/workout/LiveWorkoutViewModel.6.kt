package com.seltafen.fitness.ui.workout

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.data.WorkoutSetType
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.platform.data.domain.EMOM_TYPE
import kotlin.math.roundToInt

class LiveWorkoutViewModel : BaseWorkoutViewModel(), IRDPlaybackSession, IWebVideoCastSession {
    internal val stateCells = ArrayList<BaseExCell>()
    private var totalActiveTimeElapsed = 0
    private val durationTimerLiveData = MutableLiveData<Int>()
    private val preDurationTimerLiveData = MutableLiveData<Int>()
    private val startCueSpeechLiveData = MutableLiveData<Int>()
    private val amrapTimerLiveData = MutableLiveData<Int>()
    private val emomTimerLiveData = MutableLiveData<Int>()
    private val unfinishedExerciseLiveData = MutableLiveData<Boolean>()
    private val chronometerUpdate = MutableLiveData<Boolean>()

    private var amrapCounter: AmrapCounter? = null
    private var preDurationCounter: PreDurationCounter? = null
    private var durationCounter: DurationCounter? = null
    private var restCounter: RestCounter? = null
    private var emomCounter: EmomCounter? = null
    private var lastRestCountTillFinish = 0
    private var lastExerciseCountTillFinish = 0
    private var lastPreExerciseCountTillFinish = 0
    private var lastAmrapCountTillFinish = 0
    private var lastEmomCountTillFinish = 0

    private val dingMap = HashMap<String, Boolean>()

    fun jumpToUnfinishedExercise() {
        val index = unfinishedExerciseIndex()
        if (index > -1) {
            jumpToIndex(index)
        }
    }

    /**
     * Jumps to the first cell of the cell's group. first() throws if no cell shares the group.
     */
    private fun enterAmrap(cell: BaseExCell) {
        val firstGroup = stateCells.first { it.woGroup == cell.woGroup }
        val index = stateCells.indexOf(firstGroup)
        jumpToIndex(index)
    }

    /**
     * Only AMRAP and EMOM groups are restricted. Leaving is allowed once fewer than the threshold
     * seconds remain on the AMRAP countdown, defaulting to 30 when the trainer sets none. After
     * stopAmrap the count is -1, so exit is allowed.
     */
    private fun canExitAmrap(group: WOGroup): Boolean {
        if (group.type != WorkoutSetType.AMRAP.value && group.type != WorkoutSetType.EMOM.value) {
            return true
        }
        val cSec = lastAmrapCountTillFinish
        val thresholdSec: Int = TrainerRepository.trainer?.trainer?.workoutConfig?.amrapThreshold ?: 30
        return cSec < thresholdSec
    }

    private fun isLastInGroup(cell: BaseExCell): Boolean {
        return stateCells.last { it.woGroup == cell.woGroup } == cell
    }

    private fun isFirstInGroup(cell: BaseExCell): Boolean {
        return stateCells.first { it.woGroup == cell.woGroup } == cell
    }

    // Log keys look like "<remotePath>:group<index>[:<repeat>]"
    private fun getExerciseCellByLog(key: String): ExerciseCell? {
        val parts = key.split(':')
        val remotePath = parts[0]
        val groupIndex = parts[1].replace("group", "").toSafeInt(-1)
        if (groupIndex == -1) {
            return null
        }
        return stateCells
            .filter { it is ExerciseCell && it.exerciseWrap?.remotePath == remotePath }
            .distinctBy { it.woGroup }
            .getOrNull(groupIndex) as? ExerciseCell
    }

    /**
     * Inside an AMRAP, moves are limited to the next cell or wrapping from the last cell back to
     * the first of the same group. Entering or leaving an AMRAP group must land on a group's first
     * cell.
     */
    fun canJump(toCell: BaseExCell): Boolean {
        val fromCell = getActiveCell() as BaseExCell
        if (!isAmrap(fromCell) && !isAmrap(toCell)) {
            return true
        }

        if (isAmrap(fromCell)) {
            // Both cells are in the same AMRAP group. Moving from the last cell to the first is
            // how a new round starts.
            return if (isAmrap(toCell) && fromCell.woGroup == toCell.woGroup) {
                ((stateCells.indexOf(fromCell) + 1) == stateCells.indexOf(toCell)) ||
                        (isLastInGroup(fromCell) && isFirstInGroup(toCell))
            } else if (fromCell.woGroup != toCell.woGroup) {
                isFirstInGroup(toCell)
            } else {
                true
            }
        } else {
            return isFirstInGroup(toCell)
        }
    }

    /**
     * Completion is posted only when no unfinished exercise remains. Otherwise the UI is told to
     * show the unfinished one.
     */
    fun validateAndComplete() {
        val index = unfinishedExerciseIndex()
        if (index == -1) {
            markComplete()
            workoutFinishLiveData.postValue(true)
        } else {
            unfinishedExerciseLiveData.postValue(true)
        }
    }

    private fun pausePrepTimer() {
        preDurationCounter?.cancel()
    }

    /**
     * The timer is rebuilt from the saved remaining seconds, because CountDownTimer cannot resume
     * after cancel. In advance mode no timer runs.
     */
    private fun resumePrepTimer() {
        if (advanceModePref) return
        preDurationCounter?.cancel()
        // Re-arms the one-time ding so it can sound again during the resumed countdown.
        dingMap["preDuration"] = false
        preDurationCounter = PreDurationCounter(lastPreExerciseCountTillFinish * 1000L, 1000L)
        preDurationCounter?.start()
    }

    private fun pauseEmom() {
        emomCounter?.cancel()
    }

    private fun stopEmom() {
        // -1 marks no EMOM as active, for both the saved count and the observers.
        lastEmomCountTillFinish = -1
        emomTimerLiveData.value = -1
        emomCounter?.cancel()
    }

    private fun resumeEmom() {
        if (advanceModePref) return
        emomCounter?.cancel()
        dingMap["emom"] = false
        emomCounter = EmomCounter(lastEmomCountTillFinish * 1000L, 1000L)
        emomCounter?.start()
    }

    private fun pauseAmrap() {
        amrapCounter?.cancel()
    }

    private fun stopAmrap() {
        // -1 marks no AMRAP as active, which also lets canExitAmrap pass.
        lastAmrapCountTillFinish = -1
        amrapTimerLiveData.value = -1
        amrapCounter?.cancel()
    }

    private fun resumeAmrap() {
        if (advanceModePref) return
        amrapCounter?.cancel()
        amrapCounter = AmrapCounter(1000L * lastAmrapCountTillFinish, 1000L)
        amrapCounter?.start()
    }

    private fun closeCurrent() {
        dump("Closing Current Exercise")
        val timePreviouslySpent = totalActiveTimeElapsed
        val cell = getActiveCell()
        chronometerUpdate.value = true
        when (cell) {
            is ExerciseCell -> {
                HubSpotManager.logHubSpotEvent("client_logged_exercise")
                cell.endTime = System.currentTimeMillis()
                if (hasCompletedThreshold(cell)) {
                    // Logs are kept only when the exercise met its completion threshold and a
                    // local day-wise copy exists.
                    WorkoutDayWiseRepository.localCopy?.let { repo ->
                        var key = cell.exerciseWrap?.remotePath + ":group" + cell.groupIndex
                        if (cell.exerciseRepeatIndex > 0) {
                            key += ":" + cell.exerciseRepeatIndex
                        }
                        cell.group.sets()?.toInt()
                        // Creates the log map and stores it on the repository when it is missing,
                        // so new entries are saved.
                        val nonNullLogs = repo.dayWise.log
                            ?: HashMap<String, ArrayList<WorkoutLog>>().also { repo.dayWise.log = it }
                        val reference = (nonNullLogs[key] ?: arrayListOf())

                        // Pad with placeholder logs up to the current set
                        for (i in 0 until (cell.currentSet - reference.size)) {
                            reference.add(
                                WorkoutLog(
                                    ref_type = ExTracker.getLogTrackerKey(cell.exMeta())
                                )
                            )
                        }

                        // Fill in exercise details on logs that are not completed yet
                        reference.forEach {
                            if (!it.completed) {
                                it.ref_type = ExTracker.getLogTrackerKey(cell.exMeta())
                                it.eid = cell.exWrap()?.id
                                it.name = cell.exWrap()?.exDetail?.nameLocalized
                            }
                        }
                        val logToFill = cell.currentSet - 1
                        // currentSet is 1-based, so set 1 fills index 0. After the padding this
                        // index is normally in range; the fallback log is detached from the list
                        // and is never stored.
                        val currentLog = if (logToFill in 0..reference.lastIndex)
                            reference[logToFill]
                        else
                            WorkoutLog(
                                ref_type = ExTracker.getLogTrackerKey(cell.exMeta())
                            )
                        currentLog.completed = true
                        currentLog.eid = cell.exWrap()?.id
                        currentLog.name = cell.exWrap()?.exDetail?.nameLocalized
                        if (cell.isPrimaryDuration) {
                            // Stores the active seconds spent since closeCurrent began, measured
                            // against the value captured at its start.
                            currentLog.value1 =
                                (totalActiveTimeElapsed - timePreviouslySpent).toDouble()
                        }
                        nonNullLogs[key] = reference
                        // Recounts completed sets across every key, not only the current one. An
                        // AMRAP exercise counts at most 1 however many rounds were logged, so
                        // repeated rounds do not inflate the total.
                        val completed = nonNullLogs.let {
                            it.map { (key, value) ->
                                val exerciseWrap = getExerciseCellByLog(key)
                                if (exerciseWrap != null && isAmrap(exerciseWrap)) {
                                    val currentAmrapSetCompleted =
                                        exerciseWrap.collectiveLogs?.any { log -> log.completed }
                                    if (true == currentAmrapSetCompleted) 1 else 0
                                } else {
                                    value.filter { it.completed }.size
                                }
                            }.sum()
                        }
                        updateCompleted(completed)
                        completeLater()
                    }
                }
                val side = cell.exMeta().side ?: cell.exWrap()?.exDetail?.side
                // For a per-side duration exercise that just finished its second side, the side
                // index is reset to 1 unless the exercise has no side or "none", so the next set
                // starts again on the first side.
                if (cell.isPrimaryDuration && cell.perSideIndex == 2) {
                    if (side.isNullOrEmpty() || side == "none") {
                    } else {
                        cell.perSideIndex = 1
                    }
                }
            }
            is RestCell -> {
                cell.endTime = System.currentTimeMillis()
            }
        }

        // Per-exercise EMOM timing ends with each exercise. Other EMOM types are stopped by
        // closeCurrentSet or closeCurrentGroup instead.
        if (cell != null && cell.isEmom) {
            val emomCell = cell
            if (emomCell.emomType == EMOM_TYPE.PER_EX) {
                stopEmom()
            }
        }

        durationTimerLiveData.value = null
        preDurationTimerLiveData.value = null
        startCueSpeechLiveData.value = null
        resetUtteranceLD()

        preDurationCounter?.cancel()
        durationCounter?.cancel()
        restCounter?.cancel()

        // Clearing the remaining counts keeps a later resume from restarting the exercise or rest
        // timer from stale values.
        lastExerciseCountTillFinish = 0
        lastRestCountTillFinish = 0

    }


    private fun closeCurrentSet() {
        dump("Closing Current Set")
        stopEmom()
    }

    private fun closeCurrentGroup() {
        dump("Closing Current Group")
        stopEmom()
        stopAmrap()
    }

    inner class AmrapCounter(millis: Long, interval: Long) :
        CountDownTimer(millis, interval) {

        override fun onTick(millisUntilFinished: Long) {
            // Rounds to the nearest second so a tick arriving at 29.96 s shows 30 and not 29.
            val secs = (millisUntilFinished / 1000.0F).roundToInt()
            setLastAmrapCountTillFinish(secs)
            getAmrapTimerLiveData().value = secs
        }

        /**
         * onFinish sets 0 explicitly, because the last onTick may report 1 s or more.
         */
        override fun onFinish() {
            setLastAmrapCountTillFinish(0)
            getAmrapTimerLiveData().value = 0
        }
    }

}
