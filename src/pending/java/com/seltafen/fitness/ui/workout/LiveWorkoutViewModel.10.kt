package com.seltafen.fitness.ui.workout

import android.app.Application
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IRDPlayerCallback
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastCallback
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.fitness.ui.workout.delegates.RDPlaybackSessionImpl
import com.seltafen.fitness.ui.workout.delegates.WebVideoCastSessionImpl
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.components.PlaybackSessionWrap
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.data.PlaybackSessionState
import com.seltafen.repository.platform.data.domain.EMOM_TYPE
import com.seltafen.repository.prefs.AppPreference
import kotlin.math.roundToInt

class LiveWorkoutViewModel constructor(
    app: Application,
    private val appPreference: AppPreference
) : BaseWorkoutViewModel(), IRDPlaybackSession, IWebVideoCastSession {

    // Countdown timers
    var preDurationCounter: PreDurationCounter? = null
    var durationCounter: DurationCounter? = null
    var pauseCounter: PauseCounter? = null

    var isInfoShown = false
    var isAppInBackground: Boolean? = null

    private val rdPlaybackSession = RDPlaybackSessionImpl(app, appPreference, viewModelScope)
    private val webVideoCastSession =
        WebVideoCastSessionImpl(app, appPreference, viewModelScope, RxBus.publishSubject)
    private val requestRemotePlaybackLiveData = MutableLiveData<Boolean>()
    private val requestWebVideoCastLiveData = MutableLiveData<Boolean>()
    private val requestChromecastLiveData = MutableLiveData<Boolean>()

    fun requestChromecastPlayback() {
        requestChromecastLiveData.value = true
    }

    fun requestWebVideoCast() {
        requestWebVideoCastLiveData.value = true
    }

    /**
     * Clears all three playback requests so a later observer does not act on a stale true.
     */
    fun resetPlaybackObservers() {
        requestRemotePlaybackLiveData.value = false
        requestChromecastLiveData.value = false
        requestWebVideoCastLiveData.value = false
    }

    /**
     * Seconds remaining at or below which the about-to-finish cue fires.
     */
    private fun aboutToFinishOffset(): Int {
        return 2
    }

    private fun hasCompletedThreshold(cell: ExerciseCell): Boolean {
        return true
    }

    // No-op: nothing to sync in the workout player
    private fun syncLogs(cell: ExerciseCell, localCopy: WorkoutDayWiseWrap?) {}

    override fun endRemotePlaybackSession(disconnectWeb: Boolean) {
        rdPlaybackSession.endRemotePlaybackSession(disconnectWeb)
    }

    override fun endWVCSession() {
        webVideoCastSession.endWVCSession()
    }

    override fun getRDCurrentPosition(): Long {
        return rdPlaybackSession.getRDCurrentPosition()
    }

    override fun getRDCurrentState(): PlaybackSessionState {
        return rdPlaybackSession.getRDCurrentState()
    }

    override fun getStateLiveData(): MutableLiveData<PlaybackSessionWrap?> {
        return rdPlaybackSession.getStateLiveData()
    }

    override fun initWVCSession() {
        webVideoCastSession.initWVCSession()
    }

    override fun isRDPlaybackRunning(): Boolean {
        return rdPlaybackSession.isRDPlaybackRunning()
    }

    override fun isWebVideoCastRunning(): Boolean {
        return webVideoCastSession.isWebVideoCastRunning()
    }

    override fun registerCallback(callback: IRDPlayerCallback) {
        rdPlaybackSession.registerCallback(callback)
    }

    override fun registerWVCCallback(callback: IWebVideoCastCallback) {
        webVideoCastSession.registerWVCCallback(callback)
    }

    override fun requestRDOnPause() {
        rdPlaybackSession.requestRDOnPause()
    }

    override fun requestRDOnResume() {
        rdPlaybackSession.requestRDOnResume()
    }

    override fun requestRDSessionPause() {
        rdPlaybackSession.requestRDSessionPause()
    }

    override fun requestRDSessionPlay() {
        rdPlaybackSession.requestRDSessionPlay()
    }

    override fun requestRDSessionSeek(pos: Long) {
        rdPlaybackSession.requestRDSessionSeek(pos)
    }

    override fun startRemotePlaybackSession(wrap: PlaybackSessionWrap): LiveData<PlaybackSessionWrap?> {
        return rdPlaybackSession.startRemotePlaybackSession(wrap)
    }

    inner class RestCounter(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds rather than truncates, so 2600 ms left shows 3 and 2400 ms shows 2. The value
            // can read 0 on the final tick before onFinish also sets 0.
            var lastCount = (millisUntilFinished / 1000f).roundToInt()
            lastRestCountTillFinish = lastCount
            restTimerLiveData.value = lastCount

            // With an offset of 2, the cue fires once the displayed count is 2 or less. The "rest"
            // flag in dingMap keeps it to one cue per countdown until something clears that flag.
            if (lastRestCountTillFinish <= aboutToFinishOffset()) {
                if (dingMap["rest"] != true && exerciseDing) {
                    dingMap["rest"] = true
                    countDownAboutToFinish.postValue(true)
                }
            }
        }

        override fun onFinish() {

            lastRestCountTillFinish = 0
            restTimerLiveData.value = lastRestCountTillFinish
            // The follow-up runs one second after the zero is shown, on the main looper. In the
            // background or with the info view up, it pauses instead of moving on, so the workout
            // never advances unseen.
            Handler(Looper.getMainLooper()).postDelayed({
                dump("restSkippIssue : rest finished")
                if (isAppInBackground == true || isInfoShown) {
                    pauseCounter?.cancel()
                    requestPause()
                } else {
                    if (autoScrollEnabled) {
                        jumpToNext()
                    }
                }
            }, 1000)
        }
    }

    inner class DurationCounter(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            val lastCount = (millisUntilFinished / 1000f).roundToInt()
            lastExerciseCountTillFinish = lastCount
            durationTimerLiveData.value = lastCount

            if (lastExerciseCountTillFinish <= aboutToFinishOffset()) {
                if (dingMap["duration"] != true && exerciseDing) {
                    dingMap["duration"] = true
                    this@LiveWorkoutViewModel.countDownAboutToFinish.value = true
                }
            }
        }

        override fun onFinish() {
            lastExerciseCountTillFinish = 0
            durationTimerLiveData.value = lastExerciseCountTillFinish
            // Same one-second delay as rest. Both the pause counter and this duration counter are
            // cancelled before pausing, so neither timer fires again.
            Handler(Looper.getMainLooper()).postDelayed({
                dump("restSkippIssue : duration finished")
                if (isAppInBackground == true || isInfoShown) {
                    pauseCounter?.cancel()
                    durationCounter?.cancel()
                    requestPause()
                } else if (autoScrollEnabled) {
                    val activeCell = activeCell
                    if (activeCell is ExerciseCell) {
                        // A perSideIndex of 1 always advances with goToNext, before any EMOM rules
                        // are checked.
                        val isPerSideExercise = activeCell.perSideIndex == 1
                        if (isPerSideExercise) {
                            goToNext()
                        } else if (activeCell.isEmom()) {
                            val totalExercises =
                                activeCell.woGroup.exerciseMetaList?.size ?: 0
                            if (activeCell.emomType == EMOM_TYPE.PER_SET) {
                                // For a per-set EMOM, the last exercise of the group does not
                                // advance while the EMOM clock still has time left; any other
                                // exercise, or the last one once the clock reads zero, moves on.
                                if (activeCell.exerciseIndex == totalExercises - 1 && lastEmomCountTillFinish > 0) {
                                    //If Exercise completed and not for all rounds Emom, then dont go to next
                                } else {
                                    goToNext()
                                }
                            } else if (activeCell.emomType == EMOM_TYPE.PER_EX) {
                                // A per-exercise EMOM advances only once the EMOM clock has
                                // reached zero, so a duration ending early leaves the cell in
                                // place.
                                if (lastEmomCountTillFinish == 0) {
                                    goToNext()
                                }
                            }
                        } else {
                            goToNext()
                        }
                    }
                }
            }, 1000)
        }
    }

    inner class AmrapCounter(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            val lastCount = (millisUntilFinished / 1000f).roundToInt()
            lastAmrapCountTillFinish = lastCount
            // No about-to-finish cue and no auto-advance on finish; the AMRAP clock only reports
            // its remaining seconds.
            amrapTimerLiveData.value = lastCount
        }

        override fun onFinish() {
            lastAmrapCountTillFinish = 0
            amrapTimerLiveData.value = lastAmrapCountTillFinish
        }
    }

    inner class EmomCounter(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            val lastCount = (millisUntilFinished / 1000f).roundToInt()
            lastEmomCountTillFinish = lastCount
            emomTimerLiveData.value = lastCount

            if (lastEmomCountTillFinish <= aboutToFinishOffset()) {
                if (dingMap["emom"] != true && exerciseDing) {
                    dingMap["emom"] = true
                    this@LiveWorkoutViewModel.countDownAboutToFinish.postValue(true)
                }
            }
        }

        override fun onFinish() {
            lastEmomCountTillFinish = 0
            emomTimerLiveData.value = lastEmomCountTillFinish
            Handler(Looper.getMainLooper()).postDelayed({
                if (isAppInBackground == true || isInfoShown) {
                    pauseCounter?.cancel()
                    requestPause()
                } else {

                    when (val activeCell = activeCell) {
                        is ExerciseCell -> {
                            // Advances when the exercise is timed and its own duration countdown
                            // has already reached zero, or always for a per-exercise EMOM. A timed
                            // exercise whose duration is still running stays put.
                            if (autoScrollEnabled && (activeCell.isPrimaryDuration()
                                    && lastExerciseCountTillFinish == 0
                                    || activeCell.emomType == EMOM_TYPE.PER_EX)
                            ) {
                                goToNext()
                            }
                        }
                        is RestCell -> {
                        }
                    }
                }
            }, 1000)
        }
    }

    inner class PauseCounter(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Every tick marks the app as backgrounded, so a timer finishing while this counter runs
         * takes the pause branch rather than auto-advancing.
         */
        override fun onTick(millisUntilFinished: Long) {
            isAppInBackground = true
        }

        override fun onFinish() {
            isAppInBackground = true
            // postValue allows this to be delivered from any thread; the observer receives it on
            // the main thread.
            delayedPauseLiveData.postValue(true)
        }
    }

    inner class PreDurationCounter(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {

            // EMOM and AMRAP clocks are held on every pre-duration tick, so those clocks do not
            // start running until the pre-duration countdown is over.
            pauseEmom()
            pauseAmrap()

            // Set on every tick, so the flag stays false for the whole pre-duration countdown.
            isPreDurationComplete = false
            val lastCount = (millisUntilFinished / 1000f).roundToInt()
            lastPreExerciseCountTillFinish = lastCount
            preDurationTimerLiveData.value = lastCount

            if (lastPreExerciseCountTillFinish <= aboutToFinishOffset()) {
                if (dingMap["preDuration"] != true && exerciseDing) {
                    dingMap["preDuration"] = true

                    countDownAboutToFinish.value = true
                }
            }
        }

        override fun onFinish() {
            lastPreExerciseCountTillFinish = 0
            preDurationTimerLiveData.value = lastPreExerciseCountTillFinish
            Handler(Looper.getMainLooper()).postDelayed({
                dump("restSkippIssue : pre duration finished")
                if (isAppInBackground == true || isInfoShown) {
                    // The pre-duration counter itself is cancelled here, unlike rest and EMOM,
                    // which cancel only the pause counter.
                    preDurationCounter?.cancel()
                    requestPause()
                } else {
                    if (autoScrollEnabled) {
                        jumpToNext()
                    }
                }
            }, 1000)
        }
    }

    inner class ExerciseObserver : Observer<Resource<ExerciseWrap?>> {
        override fun onChanged(t: Resource<ExerciseWrap?>) {
            // Any change to the exercise resource, including loading or error states, rebuilds the
            // list.
            postList()
        }
    }

    class PrefViewModelFactory constructor(
        private val mApplication: Application,
        private val appPreference: AppPreference
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel?> create(modelClass: Class<T>): T {

            // Ignores modelClass and always builds this view model, so the cast holds only when
            // this factory is asked for LiveWorkoutViewModel.
            @Suppress("UNCHECKED_CAST")
            return LiveWorkoutViewModel(mApplication, appPreference) as T
        }
    }
}
