package com.seltafen.fitness.ui.workout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.vimeo.VimeoConfig
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.launch
import kotlin.math.max

class LiveWorkoutViewModel : BaseWorkoutViewModel(), IRDPlaybackSession,
    IWebVideoCastSession {

    internal lateinit var stateCells: ArrayList<BaseExCell>
    private var pauseListener: MutableLiveData<Boolean?> = MutableLiveData()
    private var pickerMode: MutableLiveData<Boolean?> = MutableLiveData()
    private var advanceMode: MutableLiveData<Boolean?> = MutableLiveData()
    private lateinit var advanceModeCellsLiveData: MutableLiveData<List<Cell>>
    private var lastAmrapCountTillFinish: Int = 0
    private lateinit var appPreference: AppPreference
    private lateinit var vimeoConfigLiveData: MutableLiveData<Resource<VimeoConfig>>

    private var isLooping = false

    private var lastExerciseCountTillFinish: Int = 0
    private var preDurationCounter: PreDurationCounter? = null
    private var isPreDurationComplete = false
    private var preDurationTimerLiveData: MutableLiveData<Int?> = MutableLiveData()
    private var showLoggerLiveData: MutableLiveData<Boolean?> = MutableLiveData()

    fun postList() {
        viewModelScope.launch {
            // log key: {remote_path}:group{group_index}[:{repeat_index}]
            stateCells.forEach {
                if (it is ExerciseCell) {
                    // A cell with no exerciseWrap yet only gets it filled here, so its log lookup
                    // waits until a later postList call.
                    if (it.exerciseWrap == null)
                        it.exerciseWrap =
                            ExerciseRepository.getCachedData(it.exercise.refPath ?: "", workout?.id ?: "")
                    else {
                        val key =
                            it.exerciseWrap?.remotePath + ":group" + it.groupIndex + if (it.exerciseRepeatIndex > 0) ":${it.exerciseRepeatIndex}" else ""
                        it.exerciseLog =
                            WorkoutDayWiseRepository.localCopy?.dayWise?.log?.get(key)
                                ?.getOrNull(it.currentSet - 1)
                        if (isAmrap(it)) it.collectiveLogs =
                            WorkoutDayWiseRepository.localCopy?.dayWise?.log?.get(
                                key
                            )
                    }
                    val side: String? = it.exMeta().side ?: it.exWrap()?.exDetail?.side
                    // A duration exercise without a side is treated as already on its second side,
                    // so jumpToNext never runs a second per-side timer for it.
                    if (isPrimaryDuration(it) && (side.isNullOrEmpty() || side == "none")) {
                        it.perSideIndex = 2
                    }
                    // indexOf compares with equals, so two equal cells would both take the focus
                    // state of the first match.
                    it.setFocused(activeIndex == stateCells.indexOf(it))
                } else if (it is RestCell)
                    it.setFocused(activeIndex == stateCells.indexOf(it))
            }
            getStateCellsLiveData().postValue(stateCells)
            if (advanceModePref) advanceModeCellsLiveData.postValue(makeAdvanceModeCells(stateCells))
        }
    }

    fun toggleMode() {
        if (pickerMode.value == true) {
            pickerMode.postValue(false)
            appPreference.setStartsInListMode(false)
        } else {
            pickerMode.postValue(true)
            appPreference.setStartsInListMode(true)
        }
    }

     fun toggleAdvanceMode(advance: Boolean) {
        if (advance) {
            advanceMode.postValue(true)
            appPreference.setAdvanceMode(true)
        } else {
            advanceMode.postValue(false)
            appPreference.setAdvanceMode(false)
        }
    }

    fun isAudioDisabled(): Boolean {
        if (activeIndex > -1 && getActiveCell() is ExerciseCell) {
            val cell = getActiveCell() as ExerciseCell
            val exerciseWrap = cell.exWrap()
            return exerciseWrap != null && exerciseWrap.isVideoMute()
        }
        return false
    }

    fun isVideoSquare(): Boolean {
        if (activeIndex > -1 && getActiveCell() is ExerciseCell) {
            val cell = getActiveCell() as ExerciseCell
            val exerciseWrap = cell.exWrap()
            return exerciseWrap != null && exerciseWrap.isSquareVideo()
        }
        return false
    }

    fun shouldMute(): Boolean {
        // While looping, the video stays muted unless videoNoLoopMute is set or videoMute is on;
        // otherwise only videoMute or the exercise's own mute flag applies.
        return isAudioDisabled() || if (isLooping) (videoMute || !videoNoLoopMute) else (isAudioDisabled() || videoMute)
    }

    fun isBGMusicEnabled(): Boolean {
        return bgMusic
    }

    fun isAdvanceModeEnabled(): Boolean {
        return TrainerRepository.trainer?.trainer?.workoutConfig?.enableAdvWorkout == true
    }

    fun getVimeoConfig(id: String): LiveData<Resource<VimeoConfig>> {
        return Transformations.switchMap(VimeoRepository.getVimeoConfig(id)) {
            vimeoConfigLiveData.value = it
            vimeoConfigLiveData
        }
    }

    fun getActiveCell(): BaseExCell? {
        return stateCells.getOrNull(activeIndex)
    }

    fun getPreviousExerciseCell(): Cell? =
        stateCells.subList(0, activeIndex).lastOrNull { it is ExerciseCell }

    fun getNextExerciseCell(): Cell? =
        stateCells.subList(activeIndex, stateCells.size).firstOrNull { it is ExerciseCell }

    fun indexOfCell(cell: Cell): Int {
        return stateCells.indexOf(cell)
    }

    fun goToNext() {
        if (canLog()) {
            // Setting true and then null at once delivers a one-shot event, so an observer
            // attaching later does not reopen the logger.
            showLoggerLiveData.value = true
            showLoggerLiveData.value = null
        } else
            jumpToNext()
    }

    fun jumpToNext() {
        val cell = getActiveCell()
        isLooping = false
        // The first press during a primary-duration exercise only ends the pre-duration countdown
        // and starts the main timer; it does not move to the next cell.
        if (cell is ExerciseCell && isPrimaryDuration(cell) && !isPreDurationComplete) {
            isPreDurationComplete = true
            preDurationCounter?.cancel()
            preDurationTimerLiveData.value = null
            pauseListener
                .postValue(pauseListener.value)
            setDurationCounter()
            return
        }
        // On side 1 of a per-side duration, advancing restarts the timer for side 2 with the full
        // duration instead of leaving the cell.
        if (cell is ExerciseCell && isPrimaryDuration(cell) && cell.perSideIndex == 1) {
            cell.perSideIndex = cell.perSideIndex + 1
            pauseListener
                .postValue(pauseListener.value)
            lastExerciseCountTillFinish = getDuration(cell)
            setDurationCounter(true)
            return
        }
        // The last cell of an AMRAP group loops back into the group until canExitAmrap allows
        // leaving.
        if (cell != null && isAmrap(cell) && isLastInGroup(cell) && !canExitAmrap(cell.woGroup)) {
            enterAmrap(cell)
        } else jumpToIndex(activeIndex + 1)
    }

    fun jumpToPrevious() {
        getActiveCell()?.let { activeItem ->
            val nextItem = stateCells.getOrNull(max(0, activeIndex - 1))
            if (nextItem != null) {
                // Stepping back inside one AMRAP group passes false so the round counter is not
                // raised again.
                if (isAmrap(activeItem) && activeItem.woGroup == nextItem.woGroup)
                    jumpToIndex(max(0, activeIndex - 1), false)
                else if (isAmrap(nextItem))
                    // Entering an AMRAP group from behind lands on its first cell rather than its
                    // last.
                    jumpToIndex(stateCells.indexOfFirst { it.woGroup == nextItem.woGroup })
                else
                    jumpToIndex(max(0, activeIndex - 1))
            }
        }
    }

    fun jumpToIndex(i: Int = activeIndex, incrementRound: Boolean = true) {
        closeCurrent()
        val activeCell = getActiveCell()
        // Set and group are closed before activeIndex changes, while getActiveCell still returns
        // the cell being left.
        if (activeCell?.setIndex != stateCells.getOrNull(i)?.setIndex) {
            closeCurrentSet()
        }
        if (activeCell?.woGroup != stateCells.getOrNull(i)?.woGroup) {
            closeCurrentGroup()
        }
        if (incrementRound) checkAndIncrementAmrap(i)
        activeIndex = i
        setCurrent()
    }

    /**
     * Runs before activeIndex moves. The round count rises only when the target is the first cell
     * of the same AMRAP group, which means wrapping back to its start.
     */
    private fun checkAndIncrementAmrap(i: Int) {
        val activeCell = getActiveCell() as? BaseExCell
        if (activeCell == null) return
        val nextCell = stateCells.getOrNull(i)
        if (nextCell == null) return
        if (!isAmrap(activeCell) && !isAmrap(nextCell)) return
        if (nextCell.woGroup == activeCell.woGroup) {
            val cellIndex = stateCells.indexOfFirst {
                it.woGroup == activeCell.woGroup
            }
            if (cellIndex == i) {
                stateCells.forEach {
                    if (it is ExerciseCell) {
                        if (it.group == nextCell.woGroup) {
                            it.currentSet = it.currentSet + 1
                        }
                    }
                }
                return
            }
        } else
            lastAmrapCountTillFinish = -1
    }
}
