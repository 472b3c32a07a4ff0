package com.seltafen.fitness.ui.workout

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.chromecast.ChromeCastStatus
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.enums.toMediaEnum
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IRDPlayerCallback
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.components.PlaybackSessionWrap
import com.seltafen.repository.core.CourseRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.data.Media
import com.seltafen.repository.data.Workout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LiveWorkoutViewModel : BaseWorkoutViewModel(), IRDPlaybackSession, IWebVideoCastSession {

    private val stateCells = arrayListOf<BaseExCell>()
    private var firstStreamMedia: ChromecastPlayableVideo? = null
    private var secondStreamMedia: ChromecastPlayableVideo? = null
    private var mCastSessionId: String? = null
    private val exerciseReloadLiveData: MutableLiveData<Cell> = MutableLiveData()

    fun getWorkoutPlaceholder(): String? {
        return getWorkout()?.thumbnail
    }

    fun setCastStatus(status: ChromeCastStatus, session: String) {
        mCastStatus = status
        mCastSessionId = session
        // postValue delivers on the main thread later, so status and session id are stored first
        // for synchronous readers.
        mCastStatusLive.postValue(Event(status))
    }

    fun getCastSupportedTypes(): List<String> {
        val types = mutableListOf(MediaEnums.VIDEO.value)
        // Vimeo is castable only when the trainer has the vimeo feature on. Plain video is always
        // included.
        if (TrainerRepository.getTrainer()?.trainer?.features?.vimeo == true) {
            types.add(MediaEnums.VIMEO.value)
        }
        return types
    }

    suspend fun getChromecastPlayableVideo(): String {
        // With BG music on, the first stream (BG on) is cast, otherwise the second (BG off). A
        // cached vimeoPlayableVideo is used when present; otherwise the id from the last segment
        // of the media url is resolved and cached.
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

    private suspend fun resolveVimeoChromecastVideo(vimeoVideoID: String, stream: ChromecastPlayableVideo?): String {
        val response = VimeoRepository.getVimeoPlayableChromecastUrl(vimeoVideoID)
        // A failed lookup caches an empty string, so later calls send that empty url on to
        // getPlayableUrlFromSecureUrl instead of retrying the lookup.
        if (response.isSuccessful)
            stream?.vimeoPlayableVideo = response.data()?.dash
        else stream?.vimeoPlayableVideo = ""

        // Returns "" when the stream is null.
        return stream?.vimeoPlayableVideo ?: ""
    }

    fun initStreams(workout: Workout): Unit? {
        val mediaBGOFF = workout.mediaBGOff

        // Picks the stream(s) to play and cast once the BG on / BG off urls are resolved
        fun resolveUrls(firstMedia: Media?, secondMedia: Media?, modelBgOn: ResolvedMediaModel?, modelBgOff: ResolvedMediaModel?) {
            if (!modelBgOn?.resolvedUrl.isNullOrEmpty() && !modelBgOff?.resolvedUrl.isNullOrEmpty()) {
                // YouTube and GIF media cannot be turned into a dash stream, so the BG-on url
                // itself is kept as the cast url and no second stream is prepared.
                if (modelBgOn?.resolvedUrl?.contains(MediaEnums.YOUTUBE.value) == true ||
                    modelBgOn?.resolvedUrl?.endsWith(".gif") == true) {
                    singleStreamLiveData.postValue(modelBgOn)
                    firstStreamMedia = ChromecastPlayableVideo(
                        firstMedia?.type ?: MediaEnums.YOUTUBE.value,
                        modelBgOn.resolvedUrl ?: "", modelBgOn.resolvedUrl
                    )
                    return
                }
                launch {
                    // Only the BG-on url is known to be set here; the BG-off lookup runs only
                    // after it succeeds, so a BG-on failure skips both network calls.
                    val resourceBgOn = VimeoRepository.getVimeoPlayableChromecastUrl(Uri.parse(modelBgOn?.resolvedUrl).lastPathSegment ?: "")
                    if (resourceBgOn.isSuccessful) {
                        val resourceBgOff = VimeoRepository.getVimeoPlayableChromecastUrl(Uri.parse(modelBgOff?.resolvedUrl).lastPathSegment ?: "")
                        if (resourceBgOff.isSuccessful) {
                            singleStreamLiveData.postValue(modelBgOn)
                            firstStreamMedia = ChromecastPlayableVideo(firstMedia?.type ?: MediaEnums.VIDEO.value, modelBgOn?.resolvedUrl ?: "", resourceBgOn.data()?.dash)
                            secondStreamMedia = ChromecastPlayableVideo(secondMedia?.type ?: MediaEnums.VIDEO.value, modelBgOff?.resolvedUrl ?: "", resourceBgOff.data()?.dash)
                            // Posting false tells observers that two streams are ready, so
                            // playback can toggle between BG on and BG off.
                            requestSingleStreamLiveData.postValue(false)
                        } else {
                            // BG on resolved but BG off did not: only the first stream gets a dash
                            // url, and secondStreamMedia keeps whatever it held before.
                            singleStreamLiveData.postValue(modelBgOn)
                            firstStreamMedia = ChromecastPlayableVideo(firstMedia?.type ?: MediaEnums.VIDEO.value, modelBgOn?.resolvedUrl ?: "", resourceBgOn.data()?.dash)
                        }
                    } else {
                        singleStreamLiveData.postValue(modelBgOn)
                        // The dash lookup failed, so the plain resolved url stands in as the cast
                        // url.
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

        // Media at index 0 is treated as the BG-on track. When mediaBGOff is null the inner call
        // yields null and resolveUrls still runs with BG on alone.
        return workout.media?.getOrNull(0)?.let { media -> // BGON
            media.resolveUrlWorkout { resolvedBgOn, urlBgOn ->
                mediaBGOFF?.resolveUrlWorkout { resolvedBgOff, urlBgOff ->
                    resolveUrls(media, mediaBGOFF, ResolvedMediaModel(resolvedBgOn, urlBgOn), ResolvedMediaModel(resolvedBgOff, urlBgOff))
                } ?: resolveUrls(media, null, ResolvedMediaModel(resolvedBgOn, urlBgOn), null)
            }
        } ?: kotlin.run {
            // Reached only when workout.media is null or empty. The result is null when there is
            // no BG-off media either.
            mediaBGOFF?.let { bgOff -> // Only BGOFF available
                bgOff.resolveUrlWorkout { resolvedBgOff, urlBgOff ->
                    resolveUrls(null, bgOff, null, ResolvedMediaModel(resolvedBgOff, urlBgOff))
                }
            }
        }
    }

    fun getAlternateExercises(exCell: ExerciseCell, alternates: (List<WorkoutDetailCardExerciseCell>) -> Unit) {
        // Lookups run one at a time on Main. Exercises that fail to load, or that have no refPath,
        // are left out silently.
        launch(Dispatchers.Main) {
            exCell.exercise.alternatesList?.let { list ->
                val alts = ArrayList<WorkoutDetailCardExerciseCell>()
                list.forEach {
                    val resource = CourseRepository.getExerciseById(it)
                    if (resource is Resource.Success && resource.data?.refPath != null) {
                        alts.add(WorkoutDetailCardExerciseCell(resource.data, exCell.groupIndex))
                    }
                }
                // The callback always fires, with an empty list when the exercise has no
                // alternates.
                alternates(alts)
            } ?: alternates(mutableListOf())
        }
    }

    fun switchToAlternate(exRef : String) {
        getActiveCell()?.let {cell ->
            // Switches the given exercise and its pending repeats in the same group to the alternate
            fun switchToAlt(exCell: ExerciseCell) {
                // Only incomplete repeats of the same exercise in the same group are switched, so
                // sets already done keep the exercise that was performed.
                stateCells.filterIsInstance<ExerciseCell>().filter { it.groupIndex == exCell.groupIndex && it.getExercise().refPath == exCell.getExercise().refPath && it.isComplete == false }.forEach {
                    it.switchAlt(exRef)
                }
                exCell.switchAlt(exRef)
                // Resetting and setting the current cell again rebuilds the active state for the
                // new exercise before the reload event is posted.
                resetCurrent()
                setCurrent()
                // Assigned with setValue, so this must run on the main thread. The caller is
                // expected to be there already.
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
            }
        }
        // Runs whether or not a switch took place, including when there is no active cell.
        requestResume()
    }

    val requestSingleStreamLiveData = MutableLiveData<Boolean>()
    private val requestRemotePlaybackLiveData = MutableLiveData<Boolean>()
    val singleStreamLiveData = MutableLiveData<ResolvedMediaModel?>()

    //Chromecast
    private var mCastStatus: ChromeCastStatus? = null
    private val mCastStatusLive = MutableLiveData<Event<ChromeCastStatus>>()

    //Network
    private val mConnectionLive = MutableLiveData<Event<Boolean>>()

    fun getMConnectionLive(): MutableLiveData<Event<Boolean>> {
        return mConnectionLive
    }

    /// Events
    override fun onConnectedToNetwork() {
        super.onConnectedToNetwork()
        mConnectionLive.postValue(Event(isConnected))
    }

    override fun onDisconnectedFromNetwork() {
        super.onDisconnectedFromNetwork()
        mConnectionLive.postValue(Event(isConnected))
    }

    /// Public Methods
    fun isWebVideCastEnabled(): Boolean {
        return TrainerRepository.getTrainer()?.trainer?.workoutConfig?.wvc == true
    }

    fun isRDPlaybackSupported(): Boolean {
        // RD playback is offered only when rd_playback is set and web video cast is not on;
        // isRDPlaybackEnabled checks only the first part.
        return TrainerRepository.getTrainer()?.trainer?.features?.rd_playback?.isNullOrBlank() == false && TrainerRepository.getTrainer()?.trainer?.workoutConfig?.wvc != true
    }

    fun isRDPlaybackEnabled() =
        !TrainerRepository.getTrainer()?.trainer?.features?.rd_playback.isNullOrBlank()

    fun startRemotePlayback(id: String, url: String, seekPos: Long, rdCallback: IRDPlayerCallback): LiveData<PlaybackSessionWrap> {
        // The callback is registered before the session starts, so it is already in place when the
        // session begins reporting.
        registerCallback(rdCallback)
        return startRemotePlaybackSession(
            PlaybackSessionWrap.make(id, getWorkout()?.nameLocalized ?: "", url, seekPos))
    }

    fun isRDRunning(): Boolean = isRDPlaybackRunning()

    fun requestDesktopPlayback() {
        requestRemotePlaybackLiveData.value = true
    }
}
