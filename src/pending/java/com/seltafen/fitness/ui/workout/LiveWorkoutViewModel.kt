package com.seltafen.fitness.ui.workout

import android.app.Application
import android.os.CountDownTimer
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.seltafen.fitness.chromecast.ChromeCastStatus
import com.seltafen.fitness.chromecast.VideoPlayerTarget
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.fitness.ui.workout.delegates.RDPlaybackSessionImpl
import com.seltafen.fitness.ui.workout.delegates.WebVideoCastSessionImpl
import com.seltafen.repository.components.ExerciseInfoWrap
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.vimeo.VimeoConfig
import com.seltafen.repository.prefs.AppPreference
import kotlin.math.roundToInt

// This file shows one part of LiveWorkoutViewModel: its state fields, their accessors,
// some nested timer and observer classes, and the setup and sync entry points.
// Members declared in other parts and used here:
// private fun makeStateCells(workout: Workout)
// fun postList()
// fun requestPause(z: Boolean = false)
// inner class DurationCounter : CountDownTimer
// inner class EmomCounter : CountDownTimer
// inner class PreDurationCounter : CountDownTimer
// inner class RestCounter : CountDownTimer
class LiveWorkoutViewModel(
        app: Application, appPreference: AppPreference
) : BaseWorkoutViewModel(app, appPreference), IRDPlaybackSession by RDPlaybackSessionImpl(), IWebVideoCastSession by WebVideoCastSessionImpl()  {

    private val appPreference: AppPreference = appPreference
    private val weekWrapLiveData = MutableLiveData<WeekWrap>()
    private val exerciseObserver = ExerciseObserver()

    private val vimeoConfigLiveData = MutableLiveData<Resource<VimeoConfig>>()

    internal val stateCells = arrayListOf<BaseExCell>()

    val exercisesMediatorLiveData = MediatorLiveData<Resource<ExerciseWrap>>()
    val stateCellsLiveData = MutableLiveData<List<Cell>>()
    val advanceModeCellsLiveData = MutableLiveData<List<Cell>>()
    val exerciseReloadLiveData = MutableLiveData<Cell>()
    val durationTimerLiveData = MutableLiveData<Int>()
    val preDurationTimerLiveData = MutableLiveData<Int>()
    val startCueSpeechLiveData = MutableLiveData<Int>(null)
    val restTimerLiveData = MutableLiveData<Int>()
    val amrapTimerLiveData = MutableLiveData<Int>()
    val emomTimerLiveData = MutableLiveData<Int>()
    val showLoggerLiveData = MutableLiveData<Boolean>()
    val upcomingCellLiveData = MutableLiveData<Cell>()
    val activeIndexLiveData = MutableLiveData<Int>()
    val pauseListener = MutableLiveData<Boolean>()
    val chronometerPauseListener = MutableLiveData<Boolean>()
    val pickerMode = MutableLiveData<Boolean>()
    val immersiveMode = MutableLiveData<Boolean>()
    /**
     * Starts from the stored preference, so advance mode carries over between sessions.
     */
    val advanceMode = MutableLiveData<Boolean>(getAdvanceModePref())
    val unfinishedExerciseLiveData = MutableLiveData<Boolean>()
    val delayedPauseLiveData = MutableLiveData<Boolean>()
    val chronometerUpdate = MutableLiveData<Boolean>()
    val countDownAboutToFinish = MutableLiveData<Boolean>()
    val requestRemotePlaybackLiveData = MutableLiveData<Boolean>(false)
    val requestWebVideoCastLiveData = MutableLiveData<Boolean>(false)
    val requestChromecastLiveData = MutableLiveData<Boolean>(false)

    var headerHeight: Int = 0
    var isInfoShown = false
    var noVideo = false
    var isLooping = false
    var lastExerciseCountTillFinish = 0
    var lastRestCountTillFinish = 0
    /**
     * -1 means no count recorded yet, unlike 0, which the counters use for a finished count.
     */
    var lastPreExerciseCountTillFinish = -1
    var lastAmrapCountTillFinish = -1
    var lastEmomCountTillFinish = -1
    var totalActiveTimeElapsed: Int = 0
    var isAppInBackground: Boolean? = false
    var isPreDurationComplete = true
    /**
     * One flag per timer kind; the keys must match the names used where the flags are read.
     */
    val dingMap: MutableMap<String, Boolean> =
            mutableMapOf("duration" to false, "preDuration" to false, "emom" to false, "rest" to false)

    var durationCounter: DurationCounter? = null
    var preDurationCounter: PreDurationCounter? = null
    var amrapCounter: AmrapCounter? = null
    var emomCounter: EmomCounter? = null
    var restCounter: RestCounter? = null
    var pauseCounter: PauseCounter? = null
    private val COUNTER_DELAY_IN_MILLIS = 100L

    var secondStreamMedia: ChromecastPlayableVideo? = null
    val singleStreamLiveData = MutableLiveData<ResolvedMediaModel>()
    val multipleStreamLiveData = MutableLiveData<Pair<ResolvedMediaModel, ResolvedMediaModel>>()
    var firstStreamMedia: ChromecastPlayableVideo? = null

    // Keeps a private copy of the first successfully loaded exercise info in the shared cache
    private val exerciseInfoObserver = Observer<Resource<ExerciseInfoWrap>> { resource ->
        if (resource.isSuccessful() && AppInfoRepository.cachedExerciseInfoCopy == null) {
            // Stores a fresh map copy so later edits to the loaded data don't change the cached
            // entry; only the first successful load is kept.
            resource.data()?.let { wrap ->
                AppInfoRepository.cachedExerciseInfoCopy =
                        ExerciseInfoWrap(wrap.id, wrap.remotePath, wrap.data.toMutableMap())
            }
        }
    }

    private var mCastStatus = ChromeCastStatus.LOCAL
    private val mCastStatusLive = MutableLiveData<Event<ChromeCastStatus>>()
    private var mPlayerTarget = VideoPlayerTarget.LOCAL
    private val mPlayerTargetLive = MutableLiveData<VideoPlayerTarget>()
    /**
     * Wrapped in Event so each connection change is handled once, even when an observer
     * re-subscribes.
     */
    private val mConnectionLive = MutableLiveData<Event<Boolean>>(Event(isConnected()))
    private var mCastSessionId: String? = null

    init {
        // Uses postValue so the starting list or picker mode is delivered on the main thread, even
        // if construction happens on another thread.
        pickerMode.postValue(getStartsInListMode())
    }

    fun setUp(wo: Workout, dayId: String?) {
        // Pauses before the new workout is installed so timers from a previous workout don't keep
        // ticking against the new state.
        requestPause()
        setWorkout(wo)
        setDayId(dayId)
        initDayWise(wo)
        // Single-video workouts skip per-exercise state cells.
        if (wo.isSingleVideo != true) makeStateCells(wo)
    }

    override fun onDayWiseSynced() {
        // Posts the active index before the list so observers of the list see the synced index.
        activeIndexLiveData.postValue(getActiveIndex())
        postList()
    }

    inner class ExerciseObserver : Observer<Resource<ExerciseWrap>> {
        override fun onChanged(t: Resource<ExerciseWrap>?) {
            postList()
        }
    }

    inner class PauseCounter(millis: Long, interval: Long) : CountDownTimer(millis, interval) {
        override fun onFinish() {
            // Set on every tick as well as at the end, so the app counts as backgrounded as soon
            // as this counter runs, not only after the delay.
            isAppInBackground = true
            // Asks for the pause only once the whole delay has run out without this counter being
            // cancelled.
            delayedPauseLiveData.postValue(true)
        }

        override fun onTick(millisUntilFinished: Long) {
            isAppInBackground = true
        }
    }

    inner class AmrapCounter(millis: Long, interval: Long) : CountDownTimer(millis, interval) {
        /**
         * Forces the final value to 0, since the last tick can arrive with time still left and
         * would otherwise leave the display above zero.
         */
        override fun onFinish() {
            lastAmrapCountTillFinish = 0
            // Uses value, not postValue, so this must run on the main thread; CountDownTimer calls
            // back on the looper of the thread that created it.
            amrapTimerLiveData.value = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            // Rounds instead of truncating, so 4600 ms left shows 5 and 4400 ms shows 4; the value
            // reaches 0 only in onFinish.
            val diff = (millisUntilFinished / 1000.0f).roundToInt()
            lastAmrapCountTillFinish = diff
            amrapTimerLiveData.value = diff
        }
    }

}
