package com.seltafen.fitness.ui.workout

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.chromecast.ChromeCastStatus
import com.seltafen.fitness.chromecast.VideoPlayerTarget
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ExerciseMeta

class LiveWorkoutViewModel : BaseWorkoutViewModel(), IRDPlaybackSession,
    IWebVideoCastSession {
    private var durationCounter: DurationCounter? = null
    private var preDurationCounter: PreDurationCounter? = null
    private var restCounter: RestCounter? = null
    internal val stateCells = ArrayList<BaseExCell>()

    private var isInfoShown = false

    private val durationTimerLiveData = MutableLiveData<Int?>()
    private val preDurationTimerLiveData = MutableLiveData<Int?>()
    private val startCueSpeechLiveData = MutableLiveData<Int?>()
    private val pauseListener = MutableLiveData<Boolean?>()
    val chronometerPauseListener = MutableLiveData<Boolean?>()
    val chronometerUpdate = MutableLiveData<Boolean?>()
    private var lastExerciseCountTillFinish = 0 // seconds
    private var lastPreExerciseCountTillFinish = 0 // seconds
    private var lastRestCountTillFinish = 0 // seconds
    var lastAmrapCountTillFinish = 0
    var lastEmomCountTillFinish = 0
    var totalActiveTimeElapsed = 0
    private val dingMap = HashMap<String, Boolean>()
    private var isAppInBackground: Boolean? = null
    private var isPreDurationComplete = false
    private val COUNTER_DELAY_IN_MILLIS: Long

    // AMRAP cells resolve to the first cell of their group
    private fun unfinishedExerciseIndex(): Int {
        // Scans exercise cells in list order. The first one whose log is not completed decides the
        // result, and -1 means every exercise is completed or there are none.
        stateCells.filterIsInstance<ExerciseCell>().forEach { cell ->
            if (cell.exerciseLog?.completed != true) {
                return if (isAmrap(cell)) {
                    // For AMRAP cells, the index returned is that of the first exercise cell
                    // sharing the group, so the whole round restarts from its start.
                    stateCells.indexOf(stateCells.first { it is ExerciseCell && it.group == cell.group })
                } else stateCells.indexOf(cell)
            }
        }
        return -1
    }

    fun requestComplete() {
        markComplete()
        workoutFinishLiveData.postValue(true)
    }

    private fun getExerciseLogHistory(
        id: String,
        exMeta: ExerciseMeta,
        title: String
    ): ExerciseHistoryCell? {
        // The history cache is keyed by "<id>:<tracker key>". A null exercise id becomes the text
        // "null" in the key.
        val logTrackerKey = id + ":" + ExTracker.getLogTrackerKey(exMeta)
        return AppInfoRepository.getCachedExerciseInfoCopy()?.data?.get(logTrackerKey)?.let {
            ExerciseHistoryCell(
                logTrackerKey,
                title, it
            )
        }
    }

    fun getExerciseLogHistory(): ExerciseHistoryCell? {
        val exCell = getActiveCell() as? ExerciseCell ?: return null
        val title = exCell.exWrap()?.exDetail?.nameLocalized?.trim() ?: "--"
        return getExerciseLogHistory(exCell.exerciseWrap?.id.toString(), exCell.exMeta(), title)
    }

    fun getNextExerciseLogHistory(): ExerciseHistoryCell? {
        val exCell = getNextExerciseCell() as? ExerciseCell ?: return null
        val title = exCell.exWrap()?.exDetail?.nameLocalized?.trim() ?: "--"
        return getExerciseLogHistory(exCell.exerciseWrap?.id.toString(), exCell.exMeta(), title)
    }

    fun getExerciseHistory(cellIndex: Int): ExerciseHistoryCell? {
        val exCell = stateCells.getOrNull(cellIndex) as? ExerciseCell ?: return null
        val title = exCell.exWrap()?.exDetail?.nameLocalized?.trim() ?: "--"
        return getExerciseLogHistory(exCell.exerciseWrap?.id.toString(), exCell.exMeta(), title)
    }

    private fun setPreDurationCounter() {
        lastPreExerciseCountTillFinish = getExerciseStartDelay()
        preDurationTimerLiveData.value = lastPreExerciseCountTillFinish

        isPreDurationComplete = false
        // With speech assistance on, the countdown does not start here. Emitting 1 asks for the
        // start cue to be spoken, and startPreDurationCounter is expected to be called after it.
        if (getSpeechAssistance()) {
            dump("startCueSpeechLiveData : pre duration start")
            startCueSpeechLiveData.value = 1
        } else {
            startPreDurationCounter()
        }
    }

    fun startPreDurationCounter() {
        // Runs on the main looper after COUNTER_DELAY_IN_MILLIS. In advance mode the delayed task
        // does nothing, so the prep timer stays stopped.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!getAdvanceModePref()) {
                startCueSpeechLiveData.value = null
                dump("startCueSpeechLiveData : pre duration end")
                resumePrepTimer()
            }
        }, COUNTER_DELAY_IN_MILLIS)
    }

    private fun setDurationCounter(switchSides: Boolean = false) {
            durationTimerLiveData.value = lastExerciseCountTillFinish
            lastPreExerciseCountTillFinish = 0
        if (!switchSides) {
            chronometerUpdate.value = true
            // EMOM takes precedence over AMRAP. A value of -1 in these counters means that mode is
            // not active.
            if (lastEmomCountTillFinish != -1) resumeEmom()
            else if (lastAmrapCountTillFinish != -1) resumeAmrap()
        }
        // Cancels any running exercise timer before a new one is scheduled, so two timers never
        // tick at once.
        durationCounter?.cancel()
        if (getSpeechAssistance()) {
            dump("startCueSpeechLiveData : duration start")
            if (switchSides) {
                // The value 2 selects the switch-sides cue rather than the normal start cue (1).
                startCueSpeechLiveData.value = 2
            } else {
                // If prep time already ran before this exercise, the start cue is skipped and
                // counting begins straight away.
                if (getPrepTime() && getExerciseStartDelay() > 0) {
                    startDurationCounter()
                } else {
                    startCueSpeechLiveData.value = 1
                }
            }
        } else {
            startDurationCounter()
        }
    }

    fun startDurationCounter() {
        // Resets the "duration" ding flag for the new countdown.
        dingMap["duration"] = false
        Handler(Looper.getMainLooper()).postDelayed({
            startCueSpeechLiveData.value = null
            dump("startCueSpeechLiveData : duration end")
            if (!getAdvanceModePref()) {
                durationCounter?.cancel()
                // The timer restarts from the remaining whole seconds, for example 30 s gives
                // 30000 ms with 1 s ticks. Resuming after a pause therefore continues from the
                // last tick.
                durationCounter = DurationCounter(
                    lastExerciseCountTillFinish * 1000L,
                    1000
                )
                durationCounter?.start()
            }
        }, COUNTER_DELAY_IN_MILLIS)
    }

    fun utteranceState(b: Boolean?) {
        // A true value pauses the active EMOM or AMRAP clock while speech plays, and false resumes
        // it.
        if (b == null) return
        if (lastEmomCountTillFinish != -1) {
            if (b) pauseEmom() else resumeEmom()
        } else if (lastAmrapCountTillFinish != -1) {
            if (b) pauseAmrap() else resumeAmrap()
        }
    }

    // region DELAYED PAUSE
    private var pauseCounter: PauseCounter? = null
    fun requestDelayedPause() {
        // Any request marks the app as backgrounded, including one that returns early without
        // starting a countdown.
        isAppInBackground = true

        val cellData = getActiveCell()
        // Timed exercises and rest keep counting in the background. They are paused at once only
        // when their remaining seconds have reached zero; otherwise the request returns without
        // scheduling a pause.
        if (((cellData is ExerciseCell && isPrimaryDuration(cellData)) || cellData is RestCell)) {
            if (cellData is ExerciseCell && lastExerciseCountTillFinish == 0) {
                cancelDelayedPause()
                requestPause()
                return
            } else if (cellData is RestCell && lastRestCountTillFinish == 0) {
                cancelDelayedPause()
                requestPause()
                return
            }
            return
        }

        pauseCounter?.cancel()
        val trainer = TrainerRepository.getTrainer()
        val pauseOnAppBackground =
            trainer?.trainer?.workoutConfig?.exerciseThreshold?.takeIf { it > 2 } ?: 900
        pauseCounter = PauseCounter(pauseOnAppBackground * 1000L, 1000L).also {
            it.start()
        }
    }

    fun cancelDelayedPause() {
        isAppInBackground = false
        pauseCounter?.cancel()
    }

    inner class PauseCounter(millis: Long, interval: Long) :
        CountDownTimer(millis, interval) {
        override fun onTick(millisUntilFinished: Long) {
            setAppInBackground(true)
        }

        /**
         * The pause itself is posted only when the full countdown runs out. Each tick just
         * reasserts the background flag.
         */
        override fun onFinish() {
            setAppInBackground(true)
            delayedPauseLiveData.postValue(true)
        }
    }
    // endregion

    fun showPausedState(): Boolean {
        return chronometerPauseListener.value == true
    }

    fun showThumbnail(): Boolean {
        return TrainerRepository.getTrainer()?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true
    }

    private fun pauseCounters() {
        // Guards against an active index past the last cell, for example after the workout ends.
        if (getActiveIndex() >= stateCells.size) return
        val cellData = stateCells[getActiveIndex()]
        if (cellData is RestCell) restCounter?.cancel()
        if (cellData is ExerciseCell && isPrimaryDuration(cellData)) {
            startCueSpeechLiveData.value = null
            resetUtteranceLD()
            preDurationCounter?.cancel()
            durationCounter?.cancel()
        }
        pauseAmrap()
        pauseEmom()
    }

    private fun resumeCounters(resumeCounter: Boolean = true) {
        if (getActiveIndex() >= stateCells.size) return
        val cellData = stateCells[getActiveIndex()]
        if (cellData is RestCell) {
            preDurationCounter?.cancel()
            durationCounter?.cancel()
            restCounter?.cancel()
            // A rest timer is always rebuilt from the remaining seconds, even when resumeCounter
            // is false.
            restCounter = RestCounter(lastRestCountTillFinish * 1000L, 1000L)
            restCounter?.start()
        }
        if (cellData is ExerciseCell && isPrimaryDuration(cellData) && resumeCounter) {
            // A prep countdown left over takes priority; the exercise timer only resumes once prep
            // is over.
            if (lastPreExerciseCountTillFinish > 0) {
                startPreDurationCounter()
            } else if (lastExerciseCountTillFinish > 0) {
                startDurationCounter()
            }
        }
        if (cellData is ExerciseCell && isAmrap(cellData)) {
            resumeAmrap()
        }
        if (cellData is ExerciseCell && isEmom(cellData) && resumeCounter && lastEmomCountTillFinish > 0) {
            resumeEmom()
        }
    }

    fun requestPause(onlyExercise: Boolean = false) {
        isInfoShown = onlyExercise
        // An info-only pause (onlyExercise) leaves rest running, and never pauses the chronometer.
        if (!onlyExercise || getActiveCell() !is RestCell) {
            pauseCounters()
            pauseListener.postValue(true)
            if (!onlyExercise) {
                chronometerPauseListener.postValue(true)
            }
        }
    }


    fun requestResume(resumeCounter: Boolean = true) {
        isInfoShown = false
        // In advance mode counters resume only for single-video workouts, though the chronometer
        // always resumes.
        if (getWorkout()?.isSingleVideo() == true || !getAdvanceModePref()) {
            resumeCounters(resumeCounter)
            pauseListener.postValue(false)
        }
        chronometerPauseListener.postValue(false)
    }


    fun canLog(): Boolean {
        return logRepWeight && getActiveCell().let {
            if (it is ExerciseCell) {
                // Side effect: checking whether logging is allowed stamps the cell's end time.
                it.endTime = System.currentTimeMillis()
                if (!hasCompletedThreshold(it)) {
                    return@let false
                }
                var can = true
                if (isPrimaryDuration(it)) {
                    // Timed exercises can be logged only after prep has finished, and not while on
                    // the second side (perSideIndex 1). They also need a secondary tracker.
                    can = isPreDurationComplete && it.perSideIndex != 1
                }
                can && !(isPrimaryDuration(it) && it.exTrackerSecondary == null)
            } else false
        }
    }

    // STREAM
    fun setActiveTimeElapsed(secs: Int) {
        totalActiveTimeElapsed = secs
    }

    val mCastStatusLive = MutableLiveData<Event<ChromeCastStatus>>()

    private var mPlayerTarget: VideoPlayerTarget? = null

    val mPlayerTargetLive = MutableLiveData<VideoPlayerTarget>()
    fun setPlayerTarget(target: VideoPlayerTarget) {
        mPlayerTarget = target
        mPlayerTargetLive.postValue(target)
    }

    fun getPlayerTarget(): VideoPlayerTarget? {
        return mPlayerTarget
    }
}
