/*
 * Runs a live workout session. It flattens a Workout's groups into one ordered list of exercise
 * and rest cells (stateCells) and tracks the current cell through activeIndex. Countdown timers
 * for the exercise duration, preparation, rest, AMRAP and EMOM move the session through that list.
 * Navigation always goes through jumpToIndex: closeCurrent writes the leaving cell's log into the
 * local day-wise copy, and setCurrent starts the next cell's timers after a short delay. postList
 * refreshes each cell's exercise data and log, then posts the list, and in advance mode a grouped
 * card list, through LiveData. It also resolves the video streams for casting and forwards remote
 * playback and web video cast calls to two session delegates.
 */
package com.seltafen.fitness.ui.workout

import android.app.Application
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.R
import com.seltafen.fitness.chromecast.ChromeCastStatus
import com.seltafen.fitness.chromecast.VideoPlayerTarget
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.ExerciseTrackerCell
import com.seltafen.fitness.modules.workout.RestAfter
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardFooterCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardSeperatorCell
import com.seltafen.fitness.modules.workout.WorkoutDetailExerciseSeparatorCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.ifZero
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.extension.roundedValueAfterDecimal
import com.seltafen.fitness.support.extension.toSafeInt
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.enums.toMediaEnum
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IRDPlayerCallback
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastCallback
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.fitness.ui.workout.delegates.RDPlaybackSessionImpl
import com.seltafen.fitness.ui.workout.delegates.WebVideoCastSessionImpl
import com.seltafen.repository.components.ExerciseInfoWrap
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.components.PlaybackSessionWrap
import com.seltafen.repository.components.WeekWrap
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.CourseRepository
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.Media
import com.seltafen.repository.data.PlaybackSessionState
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.data.WorkoutSetType
import com.seltafen.repository.data.vimeo.VimeoConfig
import com.seltafen.repository.hubspot.HubSpotManager
import com.seltafen.repository.platform.data.domain.EMOM_TYPE
import com.seltafen.repository.platform.data.domain.TrackerInputType
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Separate View Model for Live Workout
 */
class LiveWorkoutViewModel(
        app: Application, private val appPreference: AppPreference
) : BaseWorkoutViewModel(app, appPreference), IRDPlaybackSession, IWebVideoCastSession  {

    private val weekWrapLiveData = MutableLiveData<WeekWrap>()
    /**
     * One shared observer is registered on every exercise source in makeStateCells. It ignores the
     * delivered value and only calls postList, so any exercise that finishes loading refreshes
     * every cell's cached data.
     */
    private val exerciseObserver = ExerciseObserver()

    /**
     * Backs getVimeoConfig. Every emission of the repository's config is copied into this one
     * instance, so all callers end up observing the same LiveData.
     */
    private val vimeoConfigLiveData = MutableLiveData<Resource<VimeoConfig>>()

    /**
     * Flat playback order built by makeStateCells: group by group and set by set, each exercise
     * cell is followed by any rest cell. activeIndex points into it, and log keys carry its cells'
     * groupIndex. stateCellsLiveData posts this very list object, so observers see later in-place
     * changes to its cells.
     */
    internal val stateCells = arrayListOf<BaseExCell>()

    /**
     * Gains one source per exercise refPath plus the exercise-info source. No value is set on it
     * here; its sources only trigger postList and the info cache. MediatorLiveData follows its
     * sources only while it has an active observer, so those side effects need something observing
     * it.
     */
    val exercisesMediatorLiveData = MediatorLiveData<Resource<ExerciseWrap>>()
    val stateCellsLiveData = MutableLiveData<List<Cell>>()
    val advanceModeCellsLiveData = MutableLiveData<List<Cell>>()
    val exerciseReloadLiveData = MutableLiveData<Cell>()
    /**
     * Seconds left on the exercise timer. Null hides it, which closeCurrent and resetCurrent do
     * when leaving a cell.
     */
    val durationTimerLiveData = MutableLiveData<Int?>()
    val preDurationTimerLiveData = MutableLiveData<Int?>()
    /**
     * Spoken start cue request. It is 1 before a prep or duration timer starts and 2 when the
     * second side of a per-side exercise starts. It goes back to null once the counter really
     * starts or the cell is left.
     */
    val startCueSpeechLiveData = MutableLiveData<Int?>(null)
    val restTimerLiveData = MutableLiveData<Int>()
    val amrapTimerLiveData = MutableLiveData<Int>()
    val emomTimerLiveData = MutableLiveData<Int>()
    /**
     * goToNext sets this to true and then straight back to null. The logger is signalled once, and
     * an observer that subscribes later does not reopen it.
     */
    val showLoggerLiveData = MutableLiveData<Boolean?>()
    val upcomingCellLiveData = MutableLiveData<Cell?>()
    val activeIndexLiveData = MutableLiveData<Int>()
    /**
     * pauseListener carries the exercise pause state and chronometerPauseListener the
     * whole-workout clock. requestPause(onlyExercise = true) sets only the first.
     */
    val pauseListener = MutableLiveData<Boolean>()
    val chronometerPauseListener = MutableLiveData<Boolean>()
    val pickerMode = MutableLiveData<Boolean>()
    val immersiveMode = MutableLiveData<Boolean>()
    /**
     * Starts from the stored preference; toggleAdvanceMode updates both this value and the
     * preference.
     */
    val advanceMode = MutableLiveData<Boolean>(advanceModePref)
    val unfinishedExerciseLiveData = MutableLiveData<Boolean>()
    val delayedPauseLiveData = MutableLiveData<Boolean>()
    val chronometerUpdate = MutableLiveData<Boolean>()
    val countDownAboutToFinish = MutableLiveData<Boolean>()
    val requestRemotePlaybackLiveData = MutableLiveData<Boolean>(false)
    val requestWebVideoCastLiveData = MutableLiveData<Boolean>(false)
    val requestChromecastLiveData = MutableLiveData<Boolean>(false)

    var headerHeight: Int = 0
    /**
     * Set by requestPause(onlyExercise = true). While it is true, timers that finish pause the
     * workout instead of moving on. requestResume clears it.
     */
    var isInfoShown = false
    var noVideo = false
    /**
     * Feeds shouldMute. jumpToNext clears it whenever the player moves on.
     */
    var isLooping = false
    /**
     * Remaining seconds of each timer, stored on every tick so a cancelled counter can be rebuilt
     * from where it stopped. For exercise and rest, 0 means there is nothing to resume. For AMRAP
     * and EMOM, -1 means no timer is running; setCurrent, utteranceState and setDurationCounter
     * check this before starting or resuming one.
     */
    var lastExerciseCountTillFinish = 0
    var lastRestCountTillFinish = 0
    var lastPreExerciseCountTillFinish = -1
    var lastAmrapCountTillFinish = -1
    var lastEmomCountTillFinish = -1
    /**
     * Seconds of active workout time reported through setActiveTimeElapsed. markComplete stores it
     * as the day-wise duration.
     */
    var totalActiveTimeElapsed: Int = 0
    /**
     * Nullable, so every reader compares it with true. While it is true, the finishing timers
     * pause instead of advancing.
     */
    var isAppInBackground: Boolean? = false
    /**
     * False only while a prep countdown is pending or running. jumpToNext uses it to cut the prep
     * short into the duration timer, and canLog refuses logging until it is true.
     */
    var isPreDurationComplete = true
    /**
     * One flag per timer, set once that timer's about-to-finish cue has been sent, so each run
     * cues only once. It is reset to false whenever that timer starts again.
     */
    val dingMap: MutableMap<String, Boolean> =
            mutableMapOf("duration" to false, "preDuration" to false, "emom" to false, "rest" to false)

    // Countdown timers
    var durationCounter: DurationCounter? = null
    /**
     * Each counter is kept so it can be cancelled before a replacement starts. CountDownTimer
     * cannot pause, so pausing cancels the counter and resuming builds a new one from the matching
     * stored count.
     */
    var preDurationCounter: PreDurationCounter? = null
    var amrapCounter: AmrapCounter? = null
    var emomCounter: EmomCounter? = null
    var restCounter: RestCounter? = null
    /**
     * Runs the background grace period started by requestDelayedPause; cancelDelayedPause stops
     * it.
     */
    var pauseCounter: PauseCounter? = null
    /**
     * Delay between asking for a duration or prep counter and starting it. Used by
     * startDurationCounter and startPreDurationCounter.
     */
    private val COUNTER_DELAY_IN_MILLIS = 100L

    /**
     * firstStreamMedia holds the background-music-on stream, or the only stream when just one
     * resolves. secondStreamMedia holds the background-music-off stream.
     * getChromecastPlayableVideo picks between them by the bgMusic setting.
     */
    var secondStreamMedia: ChromecastPlayableVideo? = null
    val multipleStreamLiveData = MutableLiveData<Pair<ResolvedMediaModel, ResolvedMediaModel>>()
    var firstStreamMedia: ChromecastPlayableVideo? = null

    // Keeps a private copy of the first successfully loaded exercise info in the shared cache
    private val exerciseInfoObserver = Observer<Resource<ExerciseInfoWrap>> { resource ->
        if (resource.isSuccessful && AppInfoRepository.cachedExerciseInfoCopy == null) {
            // Only the first success after the cache was cleared is copied. The data map is
            // duplicated with toMutableMap, so later additions or removals in the source map leave
            // the copy unchanged.
            resource.data()?.let { wrap ->
                AppInfoRepository.cachedExerciseInfoCopy =
                        ExerciseInfoWrap(wrap.id, wrap.remotePath, wrap.data.toMutableMap())
            }
        }
        // Load errors are only reported to analytics. The cache stays empty, and the history
        // lookups then return null.
        when (resource) {
            is Resource.Error -> {
                analyticsService.recordException(resource.error)
            }

            else -> {}
        }
    }

    private var mCastStatus = ChromeCastStatus.LOCAL
    private var mPlayerTarget = VideoPlayerTarget.LOCAL
    /**
     * Starts with an Event wrapping the connection state at construction time.
     */
    private val mConnectionLive = MutableLiveData<Event<Boolean>>(Event(isConnected))
    private var mCastSessionId: String? = null

    init {
        // Restores the last chosen layout from the stored preference. postValue delivers it later,
        // so pickerMode.value can still be null right after construction.
        pickerMode.postValue(getStartsInListMode())
    }

    /**
     * Must run before startWorkout. requestPause first cancels the counters of the cell left
     * active by the previous workout. The new workout and day are then stored before initDayWise
     * and makeStateCells read them. Single-video workouts skip cell building.
     */
    fun setUp(wo: Workout, dayId: String?) {
        requestPause()
        workout = wo
        this.dayId = dayId
        // The previous sets are read afresh for each workout, so they hold those of one just finished.
        AppInfoRepository.cachedExerciseInfoCopy = null
        initDayWise(wo)
        if (wo.isSingleVideo != true) makeStateCells(wo)
    }

    /**
     * Called when the day-wise data is synced. It republishes the active index and reposts the
     * list so cells pick up the synced logs.
     */
    override fun onDayWiseSynced() {
        activeIndexLiveData.postValue(activeIndex)
        postList()
    }

    /**
     * Ignores the delivered resource, because postList reads exercise data back from
     * ExerciseRepository's cache.
     */
    inner class ExerciseObserver : Observer<Resource<ExerciseWrap>> {
        override fun onChanged(t: Resource<ExerciseWrap>?) {
            postList()
        }
    }

    /**
     * Grace-period timer for the app being in the background. Each tick and the finish set
     * isAppInBackground, so the exercise, rest, prep and EMOM counters that finish meanwhile pause
     * instead of advancing.
     */
    inner class PauseCounter(millis: Long, interval: Long) : CountDownTimer(millis, interval) {
        override fun onFinish() {
            isAppInBackground = true
            // Asks for the pause only once the whole delay has run out without this counter being
            // cancelled.
            // postValue allows this to be delivered from any thread; the observer receives it on
            // the main thread.
            delayedPauseLiveData.postValue(true)
        }

        override fun onTick(millisUntilFinished: Long) {
            isAppInBackground = true
        }
    }

    /**
     * Counts down the AMRAP window. lastAmrapCountTillFinish is what canExitAmrap compares against
     * the threshold and what resumeAmrap restarts from. onFinish leaves it at 0, not -1, so
     * setCurrent does not start a new AMRAP timer until stopAmrap resets it.
     */
    inner class AmrapCounter(millis: Long, interval: Long) : CountDownTimer(millis, interval) {
        override fun onFinish() {
            lastAmrapCountTillFinish = 0
            amrapTimerLiveData.value = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            // Rounds to the nearest second. For example, 29,600 ms left gives 29.6, shown as 30,
            // so the first tick shows the full length.
            val diff = (millisUntilFinished / 1000.0f).roundToInt()
            lastAmrapCountTillFinish = diff
            amrapTimerLiveData.value = diff
        }
    }

    /**
     * Rebuilds stateCells from scratch and subscribes each exercise's data source. The list is
     * posted at the end. Cells whose exercise data has not loaded yet get it on later postList
     * passes triggered by exerciseObserver.
     */
    private fun makeStateCells(workout: Workout) {
        stateCells.clear()

        // withIndex gives each group its position in wOGroups. This groupIndex is what log keys
        // carry and what onDayWiseCopy parses back to find the group.
        workout.wOGroups
            ?.withIndex()
            ?.forEach {
                val woGroup = it.value
                val groupIndex = it.index

                woGroup.exerciseMetaList?.forEach { exerciseMeta ->
                    val refPath = exerciseMeta.refPath
                    if (refPath != null) {
                        // With a workout id, the repository is asked for the workout-specific
                        // copy. postList reads the cache back with the workout id, or an empty
                        // string when there is none.
                        val data =
                                if (workout.id != null) {
                                    ExerciseRepository.get(refPath, workout.id ?: "")
                                } else {
                                    ExerciseRepository.get(refPath)
                                }
                        // If the repository hands back a LiveData already added with this same
                        // observer, MediatorLiveData ignores the second add, so repeated exercises
                        // cause no error.
                        exercisesMediatorLiveData.addSource(data, exerciseObserver)
                    }
                }

                stateCells.addAll(makeGroupCells(woGroup = woGroup, groupIndex = groupIndex))
            }

        // Feeds exerciseInfoObserver, which fills the previous-sets cache read by the history
        // lookups.
        exercisesMediatorLiveData.addSource(
                AppInfoRepository.observeExerciseInfo(),
                exerciseInfoObserver
        )

        postList()
    }

    /**
     * Unrolls one group into its cells, set by set. Example: 2 sets of exercises A and B with rest
     * after each set of [30, 0] give A1, B1, Rest(30 s), A2, B2, Rest(30 s). With circuit rest
     * enabled at [0, 1], the final rest becomes the circuit rest of 0 s and 1 min instead. Rest
     * arrays hold seconds at index 0 and minutes at index 1, and a missing entry counts as 0.
     */
    private fun makeGroupCells(woGroup: WOGroup, groupIndex: Int): MutableList<BaseExCell> {
        val list = mutableListOf<BaseExCell>()

        // True only on the final set, and only when circuit rest is enabled with some positive
        // value. For 3 sets, that is setIndex 2.
        fun isValidCircuit(woGroup: WOGroup, setIndex: Int): Boolean {
            return woGroup.restAfterCircuitEnable == true &&
                    woGroup.restAfterCircuit?.filter { time -> time > 0 }?.isNotEmpty() == true &&
                    setIndex == (woGroup.sets() ?: 0) - 1
        }

        //Force set at 1 for AMRAP
        val isAMRAP = woGroup.type == WorkoutSetType.AMRAP.value

        // setSets mutates the group itself. Every later sets() call on it, including the
        // advance-mode header and its completion check, therefore sees 1.
        if (isAMRAP) {
            woGroup.setSets(1)
        }
        val numSets = woGroup.sets() ?: 0
        // A null or zero set count yields no cells for the group.
        for (setIndex in 0..<numSets) {
            //Check if last set and circuit is last set
            val isLastSetAndCircuit = isValidCircuit(woGroup = woGroup, setIndex = setIndex)
            val exSize = woGroup.exerciseMetaList?.size ?: 0

            // exerciseSubIndex is this meta's position among the group's metas with the same
            // refPath. For metas [A, B, A], the second A gets 1 and the others 0.
            woGroup.exerciseMetaList?.forEachIndexed { exIndex, exerciseMeta ->
                list.add(
                        ExerciseCell(
                                app = app,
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
                    val seconds = exerciseMeta.rest?.getOrElse(0) { 0 } ?: 0
                    val minutes = exerciseMeta.rest?.getOrElse(1) { 0 } ?: 0
                    // On the final set of a circuit, the last exercise takes the circuit rest
                    // instead of its own rest.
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
                        // Only a positive rest makes a cell. isLastRest marks the rest that
                        // follows the last exercise of a non-final circuit set or of any ordinary
                        // set.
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
                            // No rest follows the set's last exercise, so its bottom bar is
                            // hidden. list.last() here is the exercise cell just added.
                            if (exIndex == exSize - 1 && !isLastSetAndCircuit) {
                                if (list.last() is ExerciseCell) {
                                    (list.last() as ExerciseCell).showBottomBar = false
                                }
                            }
                        }
                    }
                } else if (exIndex == exSize - 1) {
                    // Any restAfter other than per exercise uses the group's rest. That rest comes
                    // once per set, after the set's last exercise.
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
                        // isLastSetAndCircuit is false in this branch, so this rest is always
                        // flagged as the last one of its set.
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
                            // As in the per-exercise case, no rest after the set hides the last
                            // exercise's bottom bar.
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

    /**
     * Generates a list of Cell objects representing the exercise cells for advance mode.
     *
     * @param stateCells The list of BaseExCell objects representing the exercise cells.
     * @return The list of Cell objects representing the advance mode exercise cells.
     */
    private fun makeAdvanceModeCells(stateCells: List<BaseExCell>): List<Cell> {
        // Opens with a spacer. Each group then adds a header, one row per exercise, rest footers
        // and a closing spacer.
        val advanceModeCells = mutableListOf<Cell>()
        advanceModeCells.apply {
            val startCellSeparator =
                WorkoutDetailCardSeperatorCell(R.dimen.dimen_30)
            add(startCellSeparator)
        }

        // groupBy keeps groups in first-appearance order, which is their order in stateCells.
        stateCells.groupBy { it.woGroup }.forEach { (woGroup, cells) ->
            val exerciseCells = cells.filterIsInstance<ExerciseCell>()
            val hasRestAfterCircuit = woGroup.restAfterCircuitEnable == true &&
                    woGroup.restAfterCircuit?.filter { it > 0 }?.isNotEmpty() == true
            val setsCount = woGroup.sets() ?: 0
            val headerCell =
                WorkoutDetailCardHeaderCell(setsCount, woGroup.type, woGroup.duration, woGroup.notes)
            // Plural labels used in the rest footers. setLabel follows the group's set count;
            // lastSetLabel is always singular.
            val setLabel = if (woGroup.type == WorkoutSetType.CIRCUIT.value) {
                app.resources.getQuantityString(R.plurals.rounds, woGroup.sets() ?: 1)
            } else {
                app.resources.getQuantityString(R.plurals.sets, woGroup.sets() ?: 1)
            }
            val lastSetLabel = if (woGroup.type == WorkoutSetType.CIRCUIT.value) {
                app.resources.getQuantityString(R.plurals.rounds, 1)
            } else {
                app.resources.getQuantityString(R.plurals.sets, 1)
            }

            // One row per exercise position: cells are grouped by exerciseIndex, and the first of
            // each, the set-1 cell, stands for every set. Exercises with a blank or missing
            // refPath get no row.
            val userRepCells =
                exerciseCells.groupBy { it.exerciseIndex }.mapNotNull { (_, cellList) ->
                    val exerciseCell = cellList.firstOrNull()
                    val refPath = exerciseCell?.exercise?.refPath?.takeIf { it.isNotBlank() }
                        ?: return@mapNotNull null

                    val exDetail = exerciseCell.exerciseWrap?.exDetail
                    val exerciseId = exerciseCell.exerciseWrap?.id
                    val primaryExTracker = ExTracker.getExTrackerPrimary(app, exerciseCell.exercise)
                    val secondaryExTracker = ExTracker.getExTrackerSecondary(app, exerciseCell.exercise)
                    val primaryDisplay = primaryExTracker.groupDisplayValue()
                    val secondaryDisplay = secondaryExTracker?.groupDisplayValue()
                    val side = exerciseCell.exercise.side ?: exDetail?.side
                    val primaryLoggedPairs = arrayListOf<Pair<String, String>>()
                    val secondaryLoggedPairs = arrayListOf<Pair<String, String>>()
                    val swappedExName = ArrayList<String>()
                    var isExerciseCompleted = false

                    // Logged sets of this exercise in the locally cached day-wise workout
                    WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.log?.let { logMap ->
                        val log =
                            logMap["$refPath:group${exerciseCell.groupIndex}" + if (exerciseCell.exerciseRepeatIndex > 0) ":${exerciseCell.exerciseRepeatIndex}" else ""]
                        // AMRAP groups count as done after any completed entry; other groups need
                        // completed entries at least equal to woGroup.sets(), so a null sets value
                        // gives a target of 0 and counts as done even with no log.
                        isExerciseCompleted = if (woGroup.type == WorkoutSetType.AMRAP.value) {
                            log?.any { it.completed } == true
                        } else {
                            (log?.count { it.completed } ?: 0) >= (woGroup.sets() ?: 0)
                        }
                        primaryLoggedPairs.addAll(primaryExTracker.getLoggedDisplayPairs(log))
                        secondaryExTracker?.getLoggedDisplayPairs(log)?.let {
                            secondaryLoggedPairs.addAll(it)
                        }
                        log?.let {
                            log.forEach {
                                // One name per log entry. It is empty when the entry has no
                                // exercise id or the cell's own id, and otherwise the logged name
                                // of the swapped exercise. Example: own id e1 and entries with ids
                                // "" and e2 give ["", name of e2].
                                swappedExName.add(
                                    if (it.eid.isNullOrEmpty() || it.eid == exerciseId) "" else it.name
                                        ?: "",
                                )
                            }
                            // An empty id counts as the cell's own exercise. With own id e1, ids
                            // "" and e2 make the set {e1, e2}, so the names are kept; when every
                            // entry maps to e1, the list is cleared and no swap is shown.
                            if (log.map { (it.eid ?: "").ifEmpty { exerciseId } }
                                    .toSet().let {
                                        it.isEmpty() || (it.size == 1 && it.first() == exerciseId)
                                    }) {
                                swappedExName.clear()
                            }
                        }
                    }

                    // The third argument from the end tells whether the exercise-info cache holds
                    // previous-set history for this cell.
                    WorkoutUserRepCell(
                        exDetail?.thumbnail,
                        exDetail?.nameLocalized,
                        exerciseCell.exercise.type,
                        primaryDisplay.first,
                        primaryDisplay.second,
                        secondaryDisplay?.first,
                        secondaryDisplay?.second,
                        if (side == "none") "" else side,
                        refPath,
                        primaryLoggedPairs,
                        secondaryLoggedPairs,
                        swappedExName,
                        exerciseCell.groupIndex,
                        false,
                        woGroup,
                        exerciseCell.exerciseRepeatIndex,
                        true,
                        getExerciseHistory(indexOfCell(exerciseCell)) != null,
                        exerciseCell.hasAlternates(),
                        isExerciseCompleted
                    )
                }

            // Add the main header cell for the group
            advanceModeCells.add(headerCell)

            // Rest After
            if (woGroup.restAfter == RestAfter.EXERCISE.value) {
                // Per-exercise rest: each row is followed by its rest footer, or by a plain
                // separator when the rest is all zeros. The last row is the exception; its rest is
                // added after this loop. Rows are matched to metas by position through getOrNull.
                woGroup.exerciseMetaList?.apply {//exercise rest
                    this.forEachIndexed { index, exerciseMeta ->
                        val currentCellAtIndex =
                            userRepCells.getOrNull(index)
                        if (currentCellAtIndex != null) {
                            advanceModeCells.add(currentCellAtIndex)
                            if (index != lastIndex) {
                                // Rest shows only when some value is positive.
                                val exerciseRest = exerciseMeta.rest?.filter { it > 0 }
                                if (!exerciseRest.isNullOrEmpty()) {
                                    val restLabel =
                                        WorkoutUtils.restTime(exerciseMeta.rest)
                                    advanceModeCells.add(
                                        WorkoutDetailCardFooterCell(
                                            restLabel, showRestLabel = true
                                        )
                                    )
                                }
                                //exercise seperator
                                else advanceModeCells.add(WorkoutDetailExerciseSeparatorCell(null))
                            }
                        }
                    }
                }
            } else {
                advanceModeCells.addAll(userRepCells)
            }

            // Rest between sets shows one footer. It is labelled "in between" plus the set label
            // only when a circuit rest also exists.
            if (woGroup.restAfter == RestAfter.SET.value) {
                // rest between sets
                if (woGroup.rest?.any { it > 0 } == true) {
                    advanceModeCells.add(
                        WorkoutDetailCardFooterCell(
                            label = WorkoutUtils.restTime(woGroup.rest),
                            showRestLabel = hasRestAfterCircuit,
                            restAfterLastLabel = if (hasRestAfterCircuit) "${app.getString(R.string.inbetween)} $setLabel" else ""
                        )
                    )
                }
            } else if (woGroup.restAfter == RestAfter.EXERCISE.value) {
                // The last exercise's own rest is shown after the rows, behind a separator, with
                // the same label rule.
                val lastExerciseMeta = woGroup.exerciseMetaList?.lastOrNull()
                val exRest = lastExerciseMeta?.rest?.filter { it > 0 }
                if (!exRest.isNullOrEmpty()) {
                    // exercise separator for the last exercise rest
                    advanceModeCells.add(WorkoutDetailExerciseSeparatorCell(null))
                    advanceModeCells.add(
                        WorkoutDetailCardFooterCell(
                            label = WorkoutUtils.restTime(woGroup.exerciseMetaList?.lastOrNull()?.rest),
                            showRestLabel = hasRestAfterCircuit,
                            restAfterLastLabel = if (hasRestAfterCircuit) "${app.getString(R.string.inbetween)} $setLabel" else ""
                        )
                    )
                }
            }
            // The circuit rest after the final set gets its own footer, without the separator
            // footer.
            if (woGroup.restAfterCircuitEnable == true && woGroup.restAfterCircuit?.filter { it > 0 }
                    ?.isNotEmpty() == true) {
                val restAfterLastLabelForSeparatorFooter = "after last $lastSetLabel"
                advanceModeCells.add(
                    WorkoutDetailCardFooterCell(
                        label = WorkoutUtils.restTime(woGroup.restAfterCircuit),
                        showRestLabel = false,
                        hideSeparatorFooter = true,
                        restAfterLastLabel = restAfterLastLabelForSeparatorFooter
                    )
                )
            }

            // Mark the group's last exercise row and close the group card
            advanceModeCells.lastOrNull()?.let {
                if (it is WorkoutUserRepCell) {
                    it.lastGroupIndex = true
                }
            }
            // Every group card ends with the same spacer the list started with.
            advanceModeCells.add(WorkoutDetailCardSeperatorCell(R.dimen.dimen_30))
        }
        return advanceModeCells
    }

    /**
     * Runs when the day-wise copy is loaded. Order: base handling, then setDayWiseState. For
     * multi-cell workouts it then updates the exercise count, reposts the list, restores
     * alternates in a coroutine and tags every log entry with its ref_type.
     */
    override fun onDayWiseCopy() {
        super<BaseWorkoutViewModel>.onDayWiseCopy()
        setDayWiseState()

        if (workout?.isSingleVideo != true) {
            // Counts exercise cells across all sets: 2 sets of 3 exercises give 6.
            updateExerciseCount(stateCells.filter { it is ExerciseCell }.size)
            postList()
            // The log map is read once here and shared with the coroutine below.
            val log = WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.log
            // runCatching swallows any failure in the loop. One failing cell therefore ends the
            // loop for the cells after it.
            launch {
                kotlin.runCatching {
                    stateCells.filterIsInstance<ExerciseCell>().map { cell ->
                        val exerciseWrap = cell.exerciseWrap ?: return@map
                        // Ids logged under this cell's key, with an empty id standing for the
                        // exercise itself. Own id e1 with entries "" and e2 gives {e1, e2}; that
                        // set contains another exercise, so alternates are loaded.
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

                        // Only the current set's log, and only when it is completed, decides the
                        // switch below.
                        var eid =
                            cell.exerciseLog?.eid.takeIf { cell.exerciseLog?.completed == true }

                        if (!cell.alternateExerciseList.isNullOrEmpty() && !eid.isNullOrEmpty() && eid != exerciseWrap.id) {
                            val ex = ExerciseRepository.getPathFromId(eid)
                            cell.switchAlt(ex!!)
                        }
                        // A selection kept in altSelectMap for this group and exercise position is
                        // applied after the log-based switch, so it wins when both exist.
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
                // Log keys come in two shapes. "p:group2:1" splits on ':' into three parts, and
                // dropping the five letters of "group" leaves "2". "p:group2" splits on ":group"
                // into "p" and "2".
                WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.log?.let { log ->
                    log.keys.forEach { logKey ->
                        val groupIndex = if (logKey.split(":").size == 3) {
                            logKey.split(":")[1].drop(5).toSafeInt()
                        } else {
                            logKey.split(":group")[1].toSafeInt()
                        }
                        val ref = if (logKey.split(":").size == 3) {
                            logKey.split(":")[0]
                        } else {
                            logKey.split(":group")[0]
                        }

                        // Keys whose group index is outside this workout are skipped.
                        val wg = workout?.wOGroups?.getOrNull(groupIndex) ?: return@forEach
                        val em = wg
                            .exerciseMetaList
                            ?.find { it.refPath == ref }

                        // Entries with no matching meta keep their current ref_type.
                        log[logKey]?.forEach {
                            if (em != null) {
                                it.ref_type = ExTracker.getLogTrackerKey(em)
                            }
                        }
                    }
                }
            }.onFailure {
                // Failures are only logged; entries already tagged keep their ref_type.
                dump("Failed initializing Workoutlogs with ref types: $it")
            }
        }

    }


    /**
     * Needs the cells from setUp. Play starts at the first unfinished cell; when all are done, the
     * index -1 becomes 0. setCurrent starts that cell's timers. The exercise pause is then lifted,
     * except in advance mode for multi-cell workouts, while the workout clock is always resumed.
     */
    fun startWorkout() {
        if (workout?.isSingleVideo != true) {
            postList()
            activeIndex = unfinishedExerciseIndex()
            if (activeIndex < 0) activeIndex = 0
            setCurrent()
        }

        startWorkoutLiveData.postValue(true)
        if (workout?.isSingleVideo == true || !advanceModePref) {
            pauseListener.postValue(false)
        }
        chronometerPauseListener.postValue(false)
    }

    /**
     * The elapsed time is written into the local copy before the base completion runs. The
     * exercise aggregate is built from that copy afterwards and updated only when one is produced.
     */
    override fun markComplete() {
        WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.duration = totalActiveTimeElapsed
        super.markComplete()
        WorkoutDayWiseRepository.getLocalCopy()?.let {
            WorkoutUtils.populateExerciseAggregate(app, it)?.let { wrap ->
                AggregateRepository.update(wrap)
            }
        }
    }

    /**
     * Throws when the position is out of range or holds another cell type, so callers must pass an
     * exercise cell's position.
     */
    fun getExerciseCell(position: Int): ExerciseCell {
        return stateCells[position] as ExerciseCell
    }

    /**
     * Same contract for rest cells.
     */
    fun getRestCell(position: Int): RestCell {
        return stateCells[position] as RestCell
    }

    /**
     * Returns the nth cell with this ref in the group, counted in list order across sets. With A
     * twice per set, indexes 0 and 1 are set 1's two copies and 2 is set 2's first.
     */
    fun getExerciseCell(ref: String, groupIndex: Int, exRepeatIndex: Int): ExerciseCell? {
        val cells = stateCells.filterIsInstance<ExerciseCell>().filter {
            it.groupIndex == groupIndex && it.exercise.refPath == ref
        }
        return cells.getOrNull(
            exRepeatIndex
        )
    }

    /**
     * Runs on viewModelScope, which dispatches on the main thread. Each exercise cell either loads
     * its cached exercise data or, once data is present, gets the current set's log attached. A
     * cell that only just got its data therefore gets its log on the next call. Only the active
     * cell is focused. Then the list is posted, and in advance mode the grouped cards too.
     */
    fun postList() {
        viewModelScope.launch {
            // log key: {remote_path}:group{group_index}[:{repeat_index}]
            stateCells.forEach {
                if (it is ExerciseCell) {
                    if (it.exerciseWrap == null)
                        it.exerciseWrap =
                            ExerciseRepository.getCachedData(it.exercise.refPath ?: "", workout?.id ?: "")
                    else {
                        val key =
                            it.exerciseWrap?.remotePath + ":group" + it.groupIndex + if (it.exerciseRepeatIndex > 0) ":${it.exerciseRepeatIndex}" else ""
                        // Log lists are indexed by set, so set 3 reads entry 2. A shorter list
                        // leaves exerciseLog null.
                        it.exerciseLog =
                            WorkoutDayWiseRepository.localCopy?.dayWise?.log?.get(key)
                                ?.getOrNull(it.currentSet - 1)
                        // AMRAP cells keep the whole list, because every round is logged under the
                        // same key. closeCurrent counts such a key as one once any entry is
                        // completed.
                        if (isAmrap(it)) it.collectiveLogs =
                            WorkoutDayWiseRepository.localCopy?.dayWise?.log?.get(
                                key
                            )
                    }
                    val side: String? = it.exMeta().side ?: it.exWrap()?.exDetail?.side
                    // A timed exercise with no side runs once: perSideIndex 2 marks the second and
                    // final pass. Sided exercises keep 1 until jumpToNext advances them.
                    if (isPrimaryDuration(it) && (side.isNullOrEmpty() || side == "none")) {
                        it.perSideIndex = 2
                    }
                    it.setFocused(activeIndex == stateCells.indexOf(it))
                } else if (it is RestCell)
                    it.setFocused(activeIndex == stateCells.indexOf(it))
            }
            stateCellsLiveData.postValue(stateCells)
            // Advance cards are rebuilt from scratch on every call while the preference is on.
            if (advanceModePref) advanceModeCellsLiveData.postValue(makeAdvanceModeCells(stateCells))
        }
    }

    /**
     * Flips between the two layouts and stores the choice, which init reads back next time.
     */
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

    /**
     * Only an exercise cell's own video settings count. Rests and an index of -1 give false.
     */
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

    /**
     * Always muted when the active exercise's video is muted. Otherwise, while looping, videoMute
     * or a false videoNoLoopMute mutes it; outside a loop only videoMute does. Example: looping
     * with both flags false gives muted.
     */
    fun shouldMute(): Boolean {
        return isAudioDisabled() || if (isLooping) (videoMute || !videoNoLoopMute) else (isAudioDisabled() || videoMute)
    }

    fun isBGMusicEnabled(): Boolean {
        return bgMusic
    }

    /**
     * Reads the trainer's workout config; false when no trainer or config is loaded.
     */
    fun isAdvanceModeEnabled(): Boolean {
        return TrainerRepository.trainer?.trainer?.workoutConfig?.enableAdvWorkout == true
    }

    /**
     * Each call wraps a fresh repository request, but all of them feed the shared
     * vimeoConfigLiveData.
     */
    fun getVimeoConfig(id: String): LiveData<Resource<VimeoConfig>> {
        return Transformations.switchMap(VimeoRepository.getVimeoConfig(id)) {
            vimeoConfigLiveData.value = it
            vimeoConfigLiveData
        }
    }

    /**
     * Null when activeIndex is past the end or negative.
     */
    fun getActiveCell(): BaseExCell? {
        return stateCells.getOrNull(activeIndex)
    }

    /**
     * activeIndex must be within 0..size, or subList throws.
     */
    fun getPreviousExerciseCell(): Cell? =
        stateCells.subList(0, activeIndex).lastOrNull { it is ExerciseCell }

    /**
     * The search starts at activeIndex itself, so an active exercise cell is returned as its own
     * next.
     */
    fun getNextExerciseCell(): Cell? =
        stateCells.subList(activeIndex, stateCells.size).firstOrNull { it is ExerciseCell }

    fun indexOfCell(cell: Cell): Int {
        return stateCells.indexOf(cell)
    }

    /**
     * Offers the logger when the active exercise can be logged; otherwise moves on directly. Uses
     * setValue, so it must be called on the main thread.
     */
    fun goToNext() {
        if (canLog()) {
            showLoggerLiveData.value = true
            showLoggerLiveData.value = null
        } else
            jumpToNext()
    }

    /**
     * Checks run in this order. A pending prep is cut short into the duration timer. A per-side
     * exercise on its first side restarts the full duration for the second side. The last exercise
     * of an AMRAP that cannot be left yet loops to the group's first cell. Anything else moves one
     * cell forward.
     */
    fun jumpToNext() {
        val cell = getActiveCell()
        isLooping = false
        if (cell is ExerciseCell && isPrimaryDuration(cell) && !isPreDurationComplete) {
            isPreDurationComplete = true
            preDurationCounter?.cancel()
            preDurationTimerLiveData.value = null
            // Reposting the unchanged pause state makes observers redraw for the new timer.
            pauseListener
                .postValue(pauseListener.value)
            setDurationCounter()
            return
        }
        if (cell is ExerciseCell && isPrimaryDuration(cell) && cell.perSideIndex == 1) {
            cell.perSideIndex = cell.perSideIndex + 1
            pauseListener
                .postValue(pauseListener.value)
            // Full duration again for the second side. switchSides skips the clock update and the
            // EMOM or AMRAP resume, and asks for cue 2.
            lastExerciseCountTillFinish = getDuration(cell)
            setDurationCounter(true)
            return
        }
        if (cell != null && isAmrap(cell) && isLastInGroup(cell) && !canExitAmrap(cell.woGroup)) {
            enterAmrap(cell)
        } else jumpToIndex(activeIndex + 1)
    }

    /**
     * Inside an AMRAP group, steps back one cell without adding a round. Stepping back into an
     * AMRAP group from outside lands on its first cell. Otherwise it goes one cell back, and at
     * index 0 the first cell is reopened.
     */
    fun jumpToPrevious() {
        getActiveCell()?.let { activeItem ->
            val previousItem = stateCells.getOrNull(max(0, activeIndex - 1))
            if (previousItem != null) {
                if (isAmrap(activeItem) && activeItem.woGroup == previousItem.woGroup)
                    jumpToIndex(max(0, activeIndex - 1), false)
                else if (isAmrap(previousItem))
                    jumpToIndex(stateCells.indexOfFirst { it.woGroup == previousItem.woGroup })
                else
                    jumpToIndex(max(0, activeIndex - 1))
            }
        }
    }

    /**
     * Order matters here. The active cell is closed and logged while activeIndex still points at
     * it. The set and group checks compare it with the target, and the round check runs before
     * activeIndex moves. Crossing a set stops EMOM; crossing a group stops both EMOM and AMRAP.
     */
    fun jumpToIndex(i: Int = activeIndex, incrementRound: Boolean = true) {
        closeCurrent()
        val activeCell = getActiveCell()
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
     * Acts only when AMRAP is involved. Moving within the group back to its first cell starts a
     * new round: each exercise cell of the group gets currentSet + 1, so 3 exercises in round 1
     * all move to round 2. Moving to another group sets the AMRAP count to -1, so the next AMRAP
     * starts fresh.
     */
    private fun checkAndIncrementAmrap(i: Int) {
        val activeCell = getActiveCell()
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

    fun jumpToUnfinishedExercise() {
        val index = unfinishedExerciseIndex()
        if (index > -1) {
            jumpToIndex(index)
        }
    }

    /**
     * Jumps with the round increment on, because the target is the group's first cell.
     */
    private fun enterAmrap(cell: BaseExCell) {
        val firstCell = stateCells.first { it.woGroup == cell.woGroup }
        val index = stateCells.indexOf(firstCell)
        jumpToIndex(index)
    }

    /**
     * Non-AMRAP, non-EMOM groups can always be left. Otherwise leaving needs the AMRAP seconds
     * left to be below the trainer threshold, 30 by default: 45 left loops again, 20 left exits,
     * and -1 (no AMRAP timer) exits.
     */
    private fun canExitAmrap(group: WOGroup): Boolean {
        if (group.type != WorkoutSetType.AMRAP.value && group.type != WorkoutSetType.EMOM.value) {
            return true
        }
        val thresholdSec: Int = TrainerRepository.trainer?.trainer?.workoutConfig?.amrapThreshold ?: 30
        return lastAmrapCountTillFinish < thresholdSec
    }

    /**
     * Both compare with the first or last cell sharing the cell's group. They throw when no cell
     * of that group is in stateCells.
     */
    private fun isLastInGroup(cell: BaseExCell): Boolean {
        return stateCells.last { it.woGroup == cell.woGroup } == cell
    }

    private fun isFirstInGroup(cell: BaseExCell): Boolean {
        return stateCells.first { it.woGroup == cell.woGroup } == cell
    }

    // Log keys look like "<remotePath>:group<index>[:<repeat>]"
    private fun getExerciseCellByLog(key: String): ExerciseCell? {
        // The key must contain ':'. A group part that does not parse gives -1 and no cell;
        // otherwise the first exercise cell with that remote path and group index is returned.
        val parts = key.split(':')
        val remotePath = parts[0]
        val groupIndex = parts[1].replace("group", "").toSafeInt(-1)
        if (groupIndex == -1) {
            return null
        }
        return stateCells
            .filter { it is ExerciseCell && it.exerciseWrap?.remotePath == remotePath && it.groupIndex == groupIndex }
            .distinctBy { it.woGroup }
            .firstOrNull() as? ExerciseCell
    }

    /**
     * Rules for a direct jump. With no active cell, any non-AMRAP cell or an AMRAP group's first
     * cell is allowed. Between non-AMRAP cells, anything is allowed. From an AMRAP cell, the
     * target must be the next cell in its group, its group's first cell from its last, a non-AMRAP
     * cell of its group, or another group's first cell. Into AMRAP from outside, only the group's
     * first cell is allowed.
     */
    fun canJump(toCell: BaseExCell): Boolean {
        val fromCell = getActiveCell() ?: return !isAmrap(toCell) || isFirstInGroup(toCell)
        if (!isAmrap(fromCell) && !isAmrap(toCell)) {
            return true
        }

        if (isAmrap(fromCell)) {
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
     * Completes only when every exercise cell's log is completed; otherwise asks the screen to
     * report the unfinished ones.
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
     * Nothing runs in advance mode. Otherwise it rebuilds the prep counter from the stored seconds
     * and re-arms its cue: 3 seconds left gives PreDurationCounter(3000, 1000).
     */
    private fun resumePrepTimer() {
        if (advanceModePref) return
        preDurationCounter?.cancel()
        dingMap["preDuration"] = false
        preDurationCounter = PreDurationCounter(lastPreExerciseCountTillFinish * 1000L, 1000L)
        preDurationCounter?.start()
    }

    /**
     * Pausing cancels the counter and keeps the last count. The resume functions build a new
     * counter from it, and the stop functions reset it to -1 and post -1. The stop functions use
     * setValue, so they need the main thread.
     */
    private fun pauseEmom() {
        emomCounter?.cancel()
    }

    private fun stopEmom() {
        lastEmomCountTillFinish = -1
        emomTimerLiveData.value = -1
        emomCounter?.cancel()
    }

    /**
     * No EMOM timer runs in advance mode.
     */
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

    /**
     * Leaves the active cell. For an exercise, the current set's log is marked completed in the
     * local day-wise copy and the total completed count is recomputed. Then all exercise, prep and
     * rest timers and cues are cleared. A per-exercise EMOM stops here; a per-set one keeps
     * running until the set changes.
     */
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
                    // The key has the same shape as in postList: remote path, group index and,
                    // above 0, the repeat index.
                    WorkoutDayWiseRepository.localCopy?.let { repo ->
                        var key = cell.exerciseWrap?.remotePath + ":group" + cell.groupIndex
                        if (cell.exerciseRepeatIndex > 0) {
                            key += ":" + cell.exerciseRepeatIndex
                        }
                        // A missing log map is created and stored on the copy, so the entries
                        // below are kept.
                        val nonNullLogs = repo.dayWise.log
                            ?: HashMap<String, ArrayList<WorkoutLog>>().also { repo.dayWise.log = it }
                        // A missing list is created here and stored under the key further down.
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
                        // After padding, set n reads entry n-1: currentSet 3 with one entry pads
                        // two placeholders and fills entry 2. A currentSet below 1 falls outside
                        // the list and uses a detached log that is not stored.
                        val logToFill = cell.currentSet - 1
                        val currentLog = if (logToFill in 0..reference.lastIndex)
                            reference[logToFill]
                        else
                            WorkoutLog(
                                ref_type = ExTracker.getLogTrackerKey(cell.exMeta())
                            )
                        currentLog.completed = true
                        cell.exerciseLog = currentLog
                        currentLog.eid = cell.exWrap()?.id
                        currentLog.name = cell.exWrap()?.exDetail?.nameLocalized
                        // Worked example: a 45-second exercise with 12 seconds left stores 33, and
                        // the stored value never goes below 0.
                        if (cell.isPrimaryDuration) {
                            // Stores the seconds of the exercise's timer that have run.
                            currentLog.value1 =
                                (getDuration(cell) - lastExerciseCountTillFinish).coerceAtLeast(0).toDouble()
                        }
                        nonNullLogs[key] = reference
                        // Sums over every key. An AMRAP key counts 1 when any of its collected
                        // logs is completed; other keys count their completed entries. For
                        // example, a normal key with 2 completed plus an AMRAP key with one gives
                        // 3. collectiveLogs comes from the last postList, so it can lag behind
                        // this change.
                        val completed = nonNullLogs.let {
                            it.map { (key, value) ->
                                val exerciseCell = getExerciseCellByLog(key)
                                if (exerciseCell != null && isAmrap(exerciseCell)) {
                                    val currentAmrapSetCompleted =
                                        exerciseCell.collectiveLogs?.any { log -> log.completed }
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
                // After the cell is closed, a sided timed exercise on its second side goes back to
                // side 1, so revisiting it starts from the first side. Side-less ones stay at 2.
                val side = cell.exMeta().side ?: cell.exWrap()?.exDetail?.side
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

        if (cell != null && cell.isEmom) {
            if (cell.emomType == EMOM_TYPE.PER_EX) {
                stopEmom()
            }
        }

        // These use setValue, so closeCurrent must run on the main thread.
        durationTimerLiveData.value = null
        preDurationTimerLiveData.value = null
        startCueSpeechLiveData.value = null
        resetUtteranceLD()

        preDurationCounter?.cancel()
        durationCounter?.cancel()
        restCounter?.cancel()

        // Zeroed so that a pause and resume before the next cell starts has no stale count to
        // restart.
        lastExerciseCountTillFinish = 0
        lastRestCountTillFinish = 0

    }


    /**
     * A set change ends any EMOM. The next setCurrent starts a new one because the count is then
     * -1.
     */
    private fun closeCurrentSet() {
        dump("Closing Current Set")
        stopEmom()
    }

    /**
     * A group change also ends AMRAP, which lets the next AMRAP group's first cell start its own
     * window.
     */
    private fun closeCurrentGroup() {
        dump("Closing Current Group")
        stopEmom()
        stopAmrap()
    }

    // Delay before a counter is started for the active cell; assigned on construction
    private val speechDelayInMillis: Long = 1000L

    /**
     * Starts the cell at activeIndex. Past the end, it finishes the workout or reports unfinished
     * cells. Otherwise it reposts the list, shows the rest or exercise timer and starts the
     * counters after speechDelayInMillis. AMRAP starts at a group's first exercise when no AMRAP
     * is running. EMOM starts when none is running: per exercise on each exercise cell, per set on
     * any cell. The upcoming cell is posted last.
     */
    private fun setCurrent() {
        activeIndexLiveData.postValue(activeIndex)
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
            // Prep runs only when enabled with a positive delay.
            val preTimer = prepTime && exerciseStartDelay > 0

            if (it is RestCell) {
                it.startTime = System.currentTimeMillis()
                restTimerLiveData.value = (consideredDuration(it))
                lastRestCountTillFinish = consideredDuration(it)
                // Each rest gets its own about-to-finish cue.
                dingMap["rest"] = false
                // Counters start after speechDelayInMillis so the spoken cue can finish first; any
                // running counter is cancelled before the new one replaces it. A rest left before
                // the delay ends starts no counter.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (getActiveCell() !== it) return@postDelayed
                    preDurationCounter?.cancel()
                    durationCounter?.cancel()
                    restCounter?.cancel()
                    restCounter = RestCounter((lastRestCountTillFinish) * 1000L, 1000L)
                    restCounter?.start()
                }, speechDelayInMillis)
            } else if (it is ExerciseCell) {
                it.startTime = System.currentTimeMillis()
                if (it.isPrimaryDuration) {
                    // The full duration is stored first; the prep path keeps it for when the
                    // duration starts.
                    lastExerciseCountTillFinish = it.duration
                    if (preTimer) {
                        setPreDurationCounter()
                    } else {
                        setDurationCounter()
                    }
                }

                // -1 means no AMRAP timer yet, so looping back to the first exercise keeps the
                // running timer.
                if (it.isAmrap && it.isFirstExerciseInGroup && lastAmrapCountTillFinish == -1) {
                    lastAmrapCountTillFinish = it.amrapDuration
                    amrapTimerLiveData.postValue(it.amrapDuration)
                    Handler(Looper.getMainLooper()).postDelayed({
                        // With speech assistance on, the AMRAP timer is not resumed here.
                        // Nor is it once the AMRAP was stopped (-1) before the delay ended.
                        if (!speechAssistance && lastAmrapCountTillFinish != -1)
                            resumeAmrap()
                    }, speechDelayInMillis)
                }
            }

            // A per-exercise EMOM is back at -1 on every exercise because closeCurrent stops it; a
            // per-set one returns to -1 only after a set or group change.
            if (it.isEmom && lastEmomCountTillFinish == -1) {
                if (it !is RestCell && it.emomType == EMOM_TYPE.PER_EX) {
                    emomTimerLiveData.postValue(it.emomDuration)
                    lastEmomCountTillFinish = it.emomDuration
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!speechAssistance && lastEmomCountTillFinish != -1)
                            resumeEmom()
                    }, speechDelayInMillis)

                } else if (it.emomType == EMOM_TYPE.PER_SET) {
                    emomTimerLiveData.postValue(it.emomDuration)
                    lastEmomCountTillFinish = it.emomDuration
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!speechAssistance && lastEmomCountTillFinish != -1)
                            resumeEmom()
                    }, speechDelayInMillis)
                }
            }
        }

        // At the last cell, the upcoming index is one past the end, which posts null.
        upcomingCellLiveData.postValue(stateCells.getOrNull(upcomingIndex()))
    }

    /**
     * Works like closeCurrent without logging or EMOM handling. It clears timers and cues and
     * sends an exercise back to side 1; the postList inside the following setCurrent sets
     * side-less timed exercises back to 2.
     */
    private fun resetCurrent() {
        getActiveCell().let {
            when (it) {
                is ExerciseCell -> {
                    it.perSideIndex = 1
                }
            }
        }
        durationTimerLiveData.value = null
        preDurationTimerLiveData.value = null
        startCueSpeechLiveData.value = null
        resetUtteranceLD()
        preDurationCounter?.cancel()
        durationCounter?.cancel()
        restCounter?.cancel()
        lastExerciseCountTillFinish = 0
        lastRestCountTillFinish = 0
    }

    // Inside an AMRAP group that can't be left yet, the last exercise loops back to the group's first one
    private fun upcomingIndex() = (getActiveCell() as BaseExCell).let { cell ->
        when {
            cell.isAmrap && isLastInGroup(cell) && !canExitAmrap(cell.woGroup) -> {
                stateCells.indexOf(
                    stateCells.first { it.woGroup == cell.woGroup }
                )
            }
            else -> {
                activeIndex + 1
            }
        }
    }


    /**
     * Builds the picker cells for the active exercise from the values stored for its current set.
     * A primary Duration tracker gives no primary cell, and a None or missing secondary tracker
     * gives no secondary cell. A non-exercise active cell gives null to null.
     */
    fun getTrackers(): Pair<ExerciseTrackerCell?, ExerciseTrackerCell?> {
        val exCell =
            (getActiveCell() as? ExerciseCell) ?: return null to null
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
        // Duration values split into minutes and seconds, so 125 gives 2 and 5. Other inputs split
        // into the whole part and roundedValueAfterDecimal's digits.
        val (selectedValue, selectedSubValue) = when (primaryTracker.trackerInputType) {
            is TrackerInputType.Duration -> {
                (primaryValue.toInt() / 60) to (primaryValue.toInt() % 60)
            }
            else -> {
                primaryValue.toInt() to primaryValue.roundedValueAfterDecimal()
            }
        }

        // A zero secondary value goes through ifZero with the tracker's default, or 0.0, as the
        // fallback.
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
            if (selectedSubValue2 > 88) {
                selectedValue2 += 1
                selectedSubValue2 = 0
            }
        }
        // Out-of-range values are handled differently on each side. A primary above its input max
        // falls back to the tracker's local default. A secondary is capped at the max, so 620 with
        // max 500 gives 500.
        return when (primaryTracker) {
            is ExTracker.Duration -> {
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
                    if (selectedValue > primaryTracker.valueNumberInput.max) primaryTracker.getLocalDefaultValue().toInt() else selectedValue,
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


    /**
     * Writes the picker values into the current set's log entry without marking it completed;
     * closeCurrent does that. Nothing is saved without an active exercise cell or a day-wise copy.
     */
    fun saveTrackers(
        trackerPrimaryCell: ExerciseTrackerCell?,
        trackerSecondaryCell: ExerciseTrackerCell?
    ) {
        val exCell = (getActiveCell() as? ExerciseCell) ?: return
        val setIndex = exCell.currentSet - 1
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
            // The list is put back under the key at the end, which is what stores a newly created
            // list.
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
            // of the split in getTrackers, then converted by toServerValue when the tracker has one.
            val value1 = if (trackerPrimaryCell?.trackerInputType is TrackerInputType.Duration) {
                ((trackerPrimaryCell.selectedValue * 60) + (trackerPrimaryCell.selectedSubValue
                    ?: 0)).toDouble().let { primaryTrackerServer.toServerValue?.invoke(it) ?: it }
            } else if (trackerPrimaryCell?.trackerInputType is TrackerInputType.Decimal) {
                // The whole and sub values are joined with the input's separator, the sub value
                // padded to two digits. So 12 and 5 become "12", the separator and "05" before
                // localeDouble parses the text.
                trackerPrimaryCell.selectedValue.toString()
                    .plus(trackerPrimaryCell.trackerInputType.separator)
                    .plus((trackerPrimaryCell.selectedSubValue ?: 0).toString().padStart(2, '0'))
                    .localeDouble()
                    .let {
                        primaryTrackerServer.toServerValue?.invoke(it) ?: it
                    }
            } else {
                // Other inputs keep the whole value, and a null cell stores 0.0.
                trackerPrimaryCell?.selectedValue?.toDouble() ?: 0.0
            }

            val value2 = if (trackerSecondaryCell?.trackerInputType is TrackerInputType.Duration) {
                ((trackerSecondaryCell.selectedValue * 60) + (trackerSecondaryCell.selectedSubValue
                    ?: 0)).toDouble().let { secondaryTrackerServer?.toServerValue?.invoke(it) ?: it }
            } else if (trackerSecondaryCell?.trackerInputType is TrackerInputType.Decimal) {
                trackerSecondaryCell.selectedValue.toString()
                    .plus(trackerSecondaryCell.trackerInputType.separator)
                    .plus((trackerSecondaryCell.selectedSubValue ?: 0).toString().padStart(2, '0'))
                    .localeDouble()
                    .let {
                        secondaryTrackerServer?.toServerValue?.invoke(it) ?: it
                    }
            } else {
                trackerSecondaryCell?.selectedValue?.toDouble() ?: 0.0
            }

            // Padding makes the list at least currentSet long, so only a currentSet below 1 misses
            // here and saves nothing.
            val log = logs.getOrNull(setIndex) ?: return
            log.value1 = value1
            log.value2 = value2
            log.ref_type = ExTracker.getLogTrackerKey(exCell.exMeta())
            log.eid = exCell.exWrap()?.id
            log.name = exCell.exWrap()?.exDetail?.nameLocalized
            it.log?.put(logKey, logs)
        }
    }

    // AMRAP cells resolve to the first cell of their group
    private fun unfinishedExerciseIndex(): Int {
        // Reads exerciseLog as last attached by postList. It returns the first cell in list order
        // whose log is not completed, or -1 when all are.
        stateCells.filterIsInstance<ExerciseCell>().forEach { cell ->
            if (cell.exerciseLog?.completed != true) {
                return if (isAmrap(cell)) {
                    stateCells.indexOf(stateCells.first { it is ExerciseCell && it.group == cell.group })
                } else stateCells.indexOf(cell)
            }
        }
        return -1
    }

    /**
     * Finishes without checking for unfinished exercises, unlike validateAndComplete.
     */
    fun requestComplete() {
        markComplete()
        workoutFinishLiveData.postValue(true)
    }

    /**
     * Looks up "id:trackerKey" in the exercise-info copy cached by exerciseInfoObserver; null when
     * the copy or the entry is absent. The public wrappers pass the id through toString, so a
     * missing id is looked up as "null".
     */
    private fun getExerciseLogHistory(
        id: String,
        exMeta: ExerciseMeta,
        title: String
    ): ExerciseHistoryCell? {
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

    /**
     * Relies on getNextExerciseCell, which returns the active cell when it is itself an exercise.
     */
    fun getNextExerciseLogHistory(): ExerciseHistoryCell? {
        val exCell = getNextExerciseCell() as? ExerciseCell ?: return null
        val title = exCell.exWrap()?.exDetail?.nameLocalized?.trim() ?: "--"
        return getExerciseLogHistory(exCell.exerciseWrap?.id.toString(), exCell.exMeta(), title)
    }

    /**
     * Index-based variant used for the advance-mode rows. Out-of-range or rest positions give
     * null.
     */
    fun getExerciseHistory(cellIndex: Int): ExerciseHistoryCell? {
        val exCell = stateCells.getOrNull(cellIndex) as? ExerciseCell ?: return null
        val title = exCell.exWrap()?.exDetail?.nameLocalized?.trim() ?: "--"
        return getExerciseLogHistory(exCell.exerciseWrap?.id.toString(), exCell.exMeta(), title)
    }

    /**
     * Shows the full prep count and marks prep as pending. With speech assistance it only requests
     * cue 1 and leaves the start to a later startPreDurationCounter call; without it, the counter
     * starts after COUNTER_DELAY_IN_MILLIS.
     */
    private fun setPreDurationCounter() {
        lastPreExerciseCountTillFinish = exerciseStartDelay
        preDurationTimerLiveData.value = lastPreExerciseCountTillFinish

        isPreDurationComplete = false
        if (speechAssistance) {
            dump("startCueSpeechLiveData : pre duration start")
            startCueSpeechLiveData.value = 1
        } else {
            startPreDurationCounter()
        }
    }

    /**
     * After the short delay, clears the cue and resumes prep from lastPreExerciseCountTillFinish.
     * In advance mode nothing happens, not even clearing the cue.
     */
    fun startPreDurationCounter() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (!advanceModePref) {
                startCueSpeechLiveData.value = null
                dump("startCueSpeechLiveData : pre duration end")
                resumePrepTimer()
            }
        }, COUNTER_DELAY_IN_MILLIS)
    }

    /**
     * Shows the remaining exercise seconds and zeroes the prep count, so resumeCounters no longer
     * restarts prep. A fresh start also resumes EMOM, or failing that AMRAP, which every prep tick
     * paused. With speech assistance, a side switch requests cue 2. A start after prep begins at
     * once, since setPreDurationCounter already requested cue 1. A start without prep requests cue
     * 1 and waits for startDurationCounter.
     */
    private fun setDurationCounter(switchSides: Boolean = false) {
            durationTimerLiveData.value = lastExerciseCountTillFinish
            lastPreExerciseCountTillFinish = 0
        if (!switchSides) {
            chronometerUpdate.value = true
            if (lastEmomCountTillFinish != -1) resumeEmom()
            else if (lastAmrapCountTillFinish != -1) resumeAmrap()
        }
        durationCounter?.cancel()
        if (speechAssistance) {
            dump("startCueSpeechLiveData : duration start")
            if (switchSides) {
                startCueSpeechLiveData.value = 2
            } else {
                if (prepTime && exerciseStartDelay > 0) {
                    startDurationCounter()
                } else {
                    startCueSpeechLiveData.value = 1
                }
            }
        } else {
            startDurationCounter()
        }
    }

    /**
     * Re-arms the duration cue. After COUNTER_DELAY_IN_MILLIS it clears the spoken cue, even in
     * advance mode. Outside advance mode it then starts a counter from
     * lastExerciseCountTillFinish: 45 gives 45,000 ms.
     */
    fun startDurationCounter() {
        dingMap["duration"] = false
        Handler(Looper.getMainLooper()).postDelayed({
            startCueSpeechLiveData.value = null
            dump("startCueSpeechLiveData : duration end")
            if (!advanceModePref) {
                durationCounter?.cancel()
                durationCounter = DurationCounter(
                    lastExerciseCountTillFinish * 1000L,
                    1000
                )
                durationCounter?.start()
            }
        }, COUNTER_DELAY_IN_MILLIS)
    }

    /**
     * Speech pauses the running group timer, and the end of speech resumes it. EMOM is checked
     * before AMRAP, and null reports are ignored.
     */
    fun utteranceState(speaking: Boolean?) {
        if (speaking == null) return
        if (lastEmomCountTillFinish != -1) {
            if (speaking) pauseEmom() else resumeEmom()
        } else if (lastAmrapCountTillFinish != -1) {
            if (speaking) pauseAmrap() else resumeAmrap()
        }
    }

    // region DELAYED PAUSE
    fun requestDelayedPause() {
        // Timed exercises and rests schedule nothing, because their own onFinish pauses while
        // isAppInBackground is set; if their count is already 0, the pause happens now. Other
        // cells pause after the trainer's exerciseThreshold in seconds, used only above 2, else
        // 900. A threshold of 60 gives a 60-second wait; 2 gives 900.
        isAppInBackground = true

        val cellData = getActiveCell()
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

    /**
     * Clears the flag so finishing timers advance again, and drops any pending delayed pause.
     */
    fun cancelDelayedPause() {
        isAppInBackground = false
        pauseCounter?.cancel()
    }

    // endregion

    fun showPausedState(): Boolean {
        return chronometerPauseListener.value == true
    }

    fun showThumbnail(): Boolean {
        return TrainerRepository.getTrainer()?.trainer?.workoutConfig?.showThumbnailInWorkoutProgress == true
    }

    /**
     * Cancels the active cell's counters but keeps their last counts, so resumeCounters continues
     * from there. AMRAP and EMOM are paused whatever the cell type. Past the end nothing happens.
     */
    private fun pauseCounters() {
        if (activeIndex >= stateCells.size) return
        val cellData = stateCells[activeIndex]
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

    /**
     * Rebuilds counters for the active cell from the stored counts. A rest always restarts. A
     * timed exercise resumes prep if seconds remain, else its duration. AMRAP resumes for AMRAP
     * cells even when resumeCounter is false. EMOM resumes only with seconds left.
     */
    private fun resumeCounters(resumeCounter: Boolean = true) {
        if (activeIndex >= stateCells.size) return
        val cellData = stateCells[activeIndex]
        if (cellData is RestCell) {
            preDurationCounter?.cancel()
            durationCounter?.cancel()
            restCounter?.cancel()
            restCounter = RestCounter(lastRestCountTillFinish * 1000L, 1000L)
            restCounter?.start()
        }
        if (cellData is ExerciseCell && isPrimaryDuration(cellData) && resumeCounter) {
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

    /**
     * onlyExercise pauses just the exercise and leaves a running rest untouched. Either way
     * isInfoShown records the mode, so finishing timers pause rather than advance. Only a full
     * pause stops the workout clock.
     */
    fun requestPause(onlyExercise: Boolean = false) {
        isInfoShown = onlyExercise
        if (!onlyExercise || getActiveCell() !is RestCell) {
            pauseCounters()
            pauseListener.postValue(true)
            if (!onlyExercise) {
                chronometerPauseListener.postValue(true)
            }
        }
    }


    /**
     * In advance mode with cells, no counter is resumed and the exercise stays paused. The clock
     * resumes in every case.
     */
    fun requestResume(resumeCounter: Boolean = true) {
        isInfoShown = false
        if (workout?.isSingleVideo == true || !advanceModePref) {
            resumeCounters(resumeCounter)
            pauseListener.postValue(false)
        }
        chronometerPauseListener.postValue(false)
    }


    /**
     * Logging needs logRepWeight on and an active exercise cell. A timed exercise also needs its
     * prep finished, its second side reached and a secondary tracker. For example, a timed
     * exercise without a secondary tracker returns false, so goToNext moves on. As a side effect
     * it stamps the cell's endTime.
     */
    fun canLog(): Boolean {
        return logRepWeight && getActiveCell().let {
            if (it is ExerciseCell) {
                it.endTime = System.currentTimeMillis()
                if (!hasCompletedThreshold(it)) {
                    return@let false
                }
                var can = true
                if (isPrimaryDuration(it)) {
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

    val mPlayerTargetLive = MutableLiveData<VideoPlayerTarget>()
    /**
     * Keeps the target locally and posts it for observers.
     */
    fun setPlayerTarget(target: VideoPlayerTarget) {
        mPlayerTarget = target
        mPlayerTargetLive.postValue(target)
    }

    fun getPlayerTarget(): VideoPlayerTarget? {
        return mPlayerTarget
    }

    fun getWorkoutPlaceholder(): String? {
        return workout?.thumbnail
    }

    /**
     * The session id is only stored. Observers get the status wrapped in a one-time Event.
     */
    fun setCastStatus(status: ChromeCastStatus, session: String) {
        mCastStatus = status
        mCastSessionId = session
        mCastStatusLive.postValue(Event(status))
    }

    /**
     * Plain video is always listed; Vimeo only when the trainer's features enable it.
     */
    fun getCastSupportedTypes(): List<String> {
        val types = mutableListOf(MediaEnums.VIDEO.value)
        if (TrainerRepository.getTrainer()?.trainer?.features?.vimeo == true) {
            types.add(MediaEnums.VIMEO.value)
        }
        return types
    }

    /**
     * With background music on, the first stream is cast; with it off, the second. A stream that
     * already holds a Chromecast url has it converted through getPlayableUrlFromSecureUrl.
     * Otherwise the Vimeo id is taken from the last path segment of its media url and resolved.
     */
    suspend fun getChromecastPlayableVideo(): String {
        return if (isBGMusicEnabled()) {
            firstStreamMedia?.vimeoPlayableVideo?.let { url ->
                VimeoRepository.getPlayableUrlFromSecureUrl(url)
            } ?: let {
                resolveVimeoChromecastVideo(Uri.parse(firstStreamMedia?.mediaUrl).lastPathSegment ?: "", firstStreamMedia)
            }
        } else {
            secondStreamMedia?.vimeoPlayableVideo?.let { url ->
                VimeoRepository.getPlayableUrlFromSecureUrl(url)
            } ?: let {
                resolveVimeoChromecastVideo(Uri.parse(secondStreamMedia?.mediaUrl).lastPathSegment ?: "", secondStreamMedia)
            }
        }
    }

    /**
     * Stores the result on the stream: the dash url on success, an empty string on failure. The
     * next call then takes the cached branch. A null stream gives an empty string.
     */
    private suspend fun resolveVimeoChromecastVideo(vimeoVideoID: String, stream: ChromecastPlayableVideo?): String {
        val response = VimeoRepository.getVimeoPlayableChromecastUrl(vimeoVideoID)
        if (response.isSuccessful)
            stream?.vimeoPlayableVideo = response.data()?.dash
        else stream?.vimeoPlayableVideo = ""

        return stream?.vimeoPlayableVideo ?: ""
    }

    // Picks the stream(s) to play and cast once the BG on / BG off urls are resolved
    fun resolveUrls(firstMedia: Media?, secondMedia: Media?, modelBgOn: ResolvedMediaModel?, modelBgOff: ResolvedMediaModel?) {
        // When both urls resolve and the BG-on url is YouTube or a .gif, it plays alone. Otherwise
        // Chromecast urls are fetched in a coroutine, BG on first. Only when both succeed are two
        // streams set and the single-stream request cleared. If only BG on succeeds, just the
        // first stream is set, and if BG on fails it keeps its plain url. With a single url, that
        // url becomes the first stream.
        if (!modelBgOn?.resolvedUrl.isNullOrEmpty() && !modelBgOff?.resolvedUrl.isNullOrEmpty()) {
            if (modelBgOn?.resolvedUrl?.contains(MediaEnums.YOUTUBE.value) == true ||
                modelBgOn?.resolvedUrl?.endsWith(".gif") == true) {
                singleStreamLiveData.postValue(modelBgOn)
                firstStreamMedia = ChromecastPlayableVideo(
                    firstMedia?.type ?: MediaEnums.YOUTUBE.value,
                    modelBgOn.resolvedUrl ?: "", modelBgOn.resolvedUrl
                )
                return
            }
            // firstStreamMedia and secondStreamMedia keep their old values until this coroutine
            // assigns them.
            launch {
                val resourceBgOn = VimeoRepository.getVimeoPlayableChromecastUrl(Uri.parse(modelBgOn?.resolvedUrl).lastPathSegment ?: "")
                if (resourceBgOn.isSuccessful) {
                    val resourceBgOff = VimeoRepository.getVimeoPlayableChromecastUrl(Uri.parse(modelBgOff?.resolvedUrl).lastPathSegment ?: "")
                    if (resourceBgOff.isSuccessful) {
                        singleStreamLiveData.postValue(modelBgOn)
                        firstStreamMedia = ChromecastPlayableVideo(firstMedia?.type ?: MediaEnums.VIDEO.value, modelBgOn?.resolvedUrl ?: "", resourceBgOn.data()?.dash)
                        secondStreamMedia = ChromecastPlayableVideo(secondMedia?.type ?: MediaEnums.VIDEO.value, modelBgOff?.resolvedUrl ?: "", resourceBgOff.data()?.dash)
                        requestSingleStreamLiveData.postValue(false)
                    } else {
                        singleStreamLiveData.postValue(modelBgOn)
                        firstStreamMedia = ChromecastPlayableVideo(firstMedia?.type ?: MediaEnums.VIDEO.value, modelBgOn?.resolvedUrl ?: "", resourceBgOn.data()?.dash)
                    }
                } else {
                    singleStreamLiveData.postValue(modelBgOn)
                    firstStreamMedia = ChromecastPlayableVideo(firstMedia?.type ?: MediaEnums.VIDEO.value, modelBgOn?.resolvedUrl ?: "", modelBgOn?.resolvedUrl)
                }
            }
        } else if (!modelBgOn?.resolvedUrl.isNullOrEmpty()) {
            singleStreamLiveData.postValue(modelBgOn)
            firstStreamMedia = ChromecastPlayableVideo(firstMedia?.type?.toMediaEnum(MediaEnums.VIDEO)?.value ?: MediaEnums.VIDEO.value, modelBgOn?.resolvedUrl ?: "", modelBgOn?.resolvedUrl)
        } else if (!modelBgOff?.resolvedUrl.isNullOrEmpty()) {
            singleStreamLiveData.postValue(modelBgOff)
            firstStreamMedia =
                ChromecastPlayableVideo(firstMedia?.type?.toMediaEnum(MediaEnums.VIDEO)?.value
                    ?: MediaEnums.VIDEO.value, modelBgOff?.resolvedUrl
                    ?: "", modelBgOff?.resolvedUrl)
        }
    }

    /**
     * The first media entry is the BG-on video. BG off is resolved inside BG on's callback, so
     * resolveUrls sees both results. With no BG-off media, BG on is resolved alone; with no media,
     * BG off alone; with neither, the result is null.
     */
    fun initStreams(workout: Workout): Unit? {
        val mediaBGOFF = workout.mediaBGOff

        return workout.media?.getOrNull(0)?.let { media -> // BGON
            media.resolveUrlWorkout { resolvedBgOn, urlBgOn ->
                mediaBGOFF?.resolveUrlWorkout { resolvedBgOff, urlBgOff ->
                    resolveUrls(media, mediaBGOFF, ResolvedMediaModel(resolvedBgOn, urlBgOn), ResolvedMediaModel(resolvedBgOff, urlBgOff))
                } ?: resolveUrls(media, null, ResolvedMediaModel(resolvedBgOn, urlBgOn), null)
            }
        } ?: kotlin.run {
            mediaBGOFF?.let { bgOff -> // Only BGOFF available
                bgOff.resolveUrlWorkout { resolvedBgOff, urlBgOff ->
                    resolveUrls(null, bgOff, null, ResolvedMediaModel(resolvedBgOff, urlBgOff))
                }
            }
        }
    }

    /**
     * Fetches each alternate id one after another on the main dispatcher, skipping failures and
     * entries without a refPath. It then calls back once; with no alternates list, the callback
     * gets an empty list.
     */
    fun getAlternateExercises(exCell: ExerciseCell, alternates: (List<WorkoutDetailCardExerciseCell>) -> Unit) {
        launch(Dispatchers.Main) {
            exCell.exercise.alternatesList?.let { list ->
                val alts = ArrayList<WorkoutDetailCardExerciseCell>()
                list.forEach {
                    val resource = CourseRepository.getExerciseById(it)
                    if (resource is Resource.Success && resource.data?.refPath != null) {
                        alts.add(WorkoutDetailCardExerciseCell(resource.data, exCell.groupIndex))
                    }
                }
                alternates(alts)
            } ?: alternates(mutableListOf())
        }
    }

    /**
     * From a rest cell, the switch applies to the next exercise cell. The chosen cell and the
     * group's unfinished cells for the same exercise switch to exRef. The current cell's timers
     * are reset and restarted by setCurrent, and the reload is announced. The workout resumes even
     * when nothing was switched.
     */
    fun switchToAlternate(exRef : String) {
        getActiveCell()?.let {cell ->
            // Switches the given exercise and its pending repeats in the same group to the alternate
            fun switchToAlt(exCell: ExerciseCell) {
                stateCells.filterIsInstance<ExerciseCell>().filter { it.groupIndex == exCell.groupIndex && it.exercise.refPath == exCell.exercise.refPath && it.isComplete == false }.forEach {
                    it.switchAlt(exRef)
                }
                exCell.switchAlt(exRef)
                resetCurrent()
                setCurrent()
                exerciseReloadLiveData.value = exCell
            }
            when(cell) {
                is ExerciseCell -> {
                    switchToAlt(cell)
                }
                is RestCell -> {
                    (stateCells.getOrNull(activeIndex + 1) as? ExerciseCell)?.let {
                        switchToAlt(it)
                    }
                }
                else -> {}
            }
        }
        requestResume()
    }

    val requestSingleStreamLiveData = MutableLiveData<Boolean>()
    val singleStreamLiveData = MutableLiveData<ResolvedMediaModel?>()

    //Network
    fun getMConnectionLive(): MutableLiveData<Event<Boolean>> {
        return mConnectionLive
    }

    /// Public Methods
    fun isWebVideCastEnabled(): Boolean {
        return TrainerRepository.getTrainer()?.trainer?.workoutConfig?.wvc == true
    }

    /**
     * Counts as supported only with a non-blank rd_playback feature and web video cast off, so the
     * two are never both offered. isRDPlaybackEnabled checks the feature alone.
     */
    fun isRDPlaybackSupported(): Boolean {
        return TrainerRepository.getTrainer()?.trainer?.features?.rd_playback?.isNullOrBlank() == false && TrainerRepository.getTrainer()?.trainer?.workoutConfig?.wvc != true
    }

    fun isRDPlaybackEnabled() =
        !TrainerRepository.getTrainer()?.trainer?.features?.rd_playback.isNullOrBlank()

    /**
     * Registers the callback before starting the session, which is titled with the workout name or
     * an empty string.
     */
    fun startRemotePlayback(id: String, url: String, seekPos: Long, rdCallback: IRDPlayerCallback): LiveData<PlaybackSessionWrap?> {
        registerCallback(rdCallback)
        return startRemotePlaybackSession(
            PlaybackSessionWrap.make(id, workout?.nameLocalized ?: "", url, seekPos))
    }

    fun isRDRunning(): Boolean = isRDPlaybackRunning()

    fun requestDesktopPlayback() {
        requestRemotePlaybackLiveData.value = true
    }

    /**
     * Both delegates get viewModelScope, which is cancelled when this view model is cleared. The
     * interface overrides below forward to them unchanged.
     */
    private val rdPlaybackSession = RDPlaybackSessionImpl(app, appPreference, viewModelScope)
    private val webVideoCastSession =
        WebVideoCastSessionImpl(app, appPreference, viewModelScope, RxBus.publishSubject)

    fun requestChromecastPlayback() {
        requestChromecastLiveData.value = true
    }

    fun requestWebVideoCast() {
        requestWebVideoCastLiveData.value = true
    }

    /**
     * Uses setValue, so it must be called on the main thread. Clears all three playback request
     * flags.
     */
    fun resetPlaybackObservers() {
        requestRemotePlaybackLiveData.value = false
        requestChromecastLiveData.value = false
        requestWebVideoCastLiveData.value = false
    }

    /**
     * Cue threshold in seconds: each counter sends its about-to-finish signal once its count
     * reaches 2 or less.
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

    /**
     * Rest countdown. Each tick stores and shows the rounded seconds left and sends the cue once,
     * at 2 or less, when exerciseDing is on. One second after finishing, it pauses if the app is
     * in the background or isInfoShown is set; otherwise it calls jumpToNext when auto scroll is
     * on.
     */
    inner class RestCounter(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // For example, 2,400 ms left rounds to 2, which triggers the cue.
            var lastCount = (millisUntilFinished / 1000f).roundToInt()
            lastRestCountTillFinish = lastCount
            restTimerLiveData.value = lastCount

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

    /**
     * Exercise countdown with the same tick rounding and cue as RestCounter. One second after
     * finishing, it pauses when backgrounded. Otherwise, with auto scroll, a first side goes
     * through goToNext to the second side. A per-set EMOM waits on the set's last exercise while
     * EMOM time remains. A per-exercise EMOM moves on only at EMOM count 0. Other exercises go
     * through goToNext.
     */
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
                    countDownAboutToFinish.value = true
                }
            }
        }

        override fun onFinish() {
            lastExerciseCountTillFinish = 0
            durationTimerLiveData.value = lastExerciseCountTillFinish
            Handler(Looper.getMainLooper()).postDelayed({
                dump("restSkippIssue : duration finished")
                if (isAppInBackground == true || isInfoShown) {
                    pauseCounter?.cancel()
                    durationCounter?.cancel()
                    requestPause()
                } else if (autoScrollEnabled) {
                    val activeCell = getActiveCell()
                    if (activeCell is ExerciseCell) {
                        val isPerSideExercise = activeCell.perSideIndex == 1
                        if (isPerSideExercise) {
                            goToNext()
                        } else if (activeCell.isEmom) {
                            val totalExercises =
                                activeCell.woGroup.exerciseMetaList?.size ?: 0
                            if (activeCell.emomType == EMOM_TYPE.PER_SET) {
                                if (activeCell.exerciseIndex == totalExercises - 1 && lastEmomCountTillFinish > 0) {
                                    //If Exercise completed and not for all rounds Emom, then dont go to next
                                } else {
                                    goToNext()
                                }
                            } else if (activeCell.emomType == EMOM_TYPE.PER_EX) {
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

    /**
     * EMOM countdown with the same tick rounding and cue. One second after finishing, it pauses
     * when backgrounded. Otherwise, with auto scroll, an exercise moves on when its duration timer
     * has ended or the EMOM is per exercise; && binds tighter than || in that condition. On a rest
     * cell it does nothing.
     */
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
                    countDownAboutToFinish.postValue(true)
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

                    when (val activeCell = getActiveCell()) {
                        is ExerciseCell -> {
                            if (autoScrollEnabled && (activeCell.isPrimaryDuration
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

    /**
     * Prep countdown before a timed exercise. Every tick pauses EMOM and AMRAP, so they stand
     * still during prep until setDurationCounter resumes them. After finishing, jumpToNext sees
     * prep pending and starts the duration timer. If the app is in the background or isInfoShown
     * is set, it pauses instead.
     */
    inner class PreDurationCounter(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {

            pauseEmom()
            pauseAmrap()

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

    /**
     * Ignores modelClass and always returns a new LiveWorkoutViewModel built with the given
     * application and preferences.
     */
    class PrefViewModelFactory constructor(
        private val mApplication: Application,
        private val appPreference: AppPreference
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            @Suppress("UNCHECKED_CAST")
            return LiveWorkoutViewModel(mApplication, appPreference) as T
        }
    }
}
