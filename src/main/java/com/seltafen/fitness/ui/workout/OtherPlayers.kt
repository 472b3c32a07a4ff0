package com.seltafen.fitness.ui.workout

import android.app.Application
import android.media.MediaPlayer
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.Workout
import com.seltafen.repository.prefs.AppPreference

/**
 * A single-video workout, in the workout screen's R.id.workout_details: the workout's stream as
 * LiveWorkoutViewModel.initStreams resolves it, in place of the live workout's cards, with its clock,
 * pause and settings sheet; the video's end completes the workout.
 */
class SingleVideoFragment : WorkoutPlayerFragment<LiveWorkoutViewModel>() {
    override val viewModel: LiveWorkoutViewModel by lazy {
        ViewModelProviders.of(this, LiveWorkoutViewModel.PrefViewModelFactory(requireActivity().application, appPreference))
            .get(LiveWorkoutViewModel::class.java)
    }
    private var player: MediaPlayer? = null

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val workout = detailViewModel.workout ?: return
        // The single video takes the cards' place at index 0 of the pager's parent, so it sits
        // beneath the controls.
        hideCards()
        binding.nextExerciseBtn.visibility = View.GONE
        val video = VideoView(requireContext())
        (binding.workoutPager.parent as ViewGroup).addView(video, 0)
        // Set up and streams are resolved only once. A view created again reuses the resolved
        // stream.
        if (viewModel.workout == null) {
            viewModel.setUp(workout, detailViewModel.dayId)
            viewModel.initStreams(workout)
        }
        viewModel.singleStreamLiveData.observe(viewLifecycleOwner) { stream ->
            video.setVideoURI(Uri.parse(stream?.resolvedUrl))
            // The workout starts with the first stream only; startWorkoutLiveData stays set after
            // that.
            if (viewModel.startWorkoutLiveData.value == null) viewModel.startWorkout()
        }
        viewModel.pauseListener.observe(viewLifecycleOwner) { paused -> if (paused) video.pause() else video.start() }
        video.setOnPreparedListener {
            // The player is kept so that requestResume can apply a changed mute setting.
            player = it
            it.mute(viewModel.shouldMute())
        }
        // The whole workout is the one part done.
        video.setOnCompletionListener {
            viewModel.updateExerciseCount(1)
            viewModel.updateCompleted(1)
            viewModel.validateAndComplete()
        }
        liveControls(viewModel)
    }

    /** Continues the workout after the settings sheet closes, muted as its settings say. */
    fun requestResume() {
        player?.mute(viewModel.shouldMute())
        viewModel.requestResume()
    }
}

/**
 * A cardio workout, in the workout screen's R.id.workout_details: the live workout's clock counts
 * the seconds up to its duration (without one, until Finish), with pause and resume and the settings
 * sheet; Finish, or the duration's end, stores the seconds counted in the day-wise log.
 */
class LiveCardioFragment : WorkoutPlayerFragment<LiveCardioViewModel>() {
    override val viewModel: LiveCardioViewModel by lazy {
        ViewModelProviders.of(this, LiveCardioViewModel.PrefViewModelFactory(requireActivity().application, appPreference))
            .get(LiveCardioViewModel::class.java)
    }
    private var paused = false

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        val workout = detailViewModel.workout ?: return
        if (viewModel.workout == null) viewModel.setUp(workout, detailViewModel.dayId)
        hideCards()
        binding.pbInitView.visibility = View.GONE
        binding.nextExerciseBtn.setText(R.string.live_finish)
        binding.chronometer.setOnChronometerTickListener {
            count()
            // Without a duration the limit is Int.MAX_VALUE, which is never reached, so only
            // Finish ends the workout.
            if (viewModel.counted >= (workout.duration ?: Int.MAX_VALUE)) viewModel.requestComplete()
        }
        binding.pause.setOnClickListener { if (paused) onResumeExercise() else pause() }
        binding.ivEdit.setOnClickListener {
            pause()
            openSettings(HomeDataUtils.WorkoutTypes.CARDIO.value)
        }
        binding.nextExerciseBtn.setOnClickListener {
            // The count is taken first, so Finish stores the seconds up to the tap.
            count()
            viewModel.requestComplete()
        }
        showCompletion()
        // Counting starts as the view is made, from the seconds already counted, which survive a
        // recreated view.
        onResumeExercise()
    }

    /** Keeps the seconds counted by now in the view model; while paused they stay. */
    private fun count() {
        // Whole seconds since the chronometer's base, truncated. For example, base 10,000 ms and
        // now 75,500 ms give 65.
        if (!paused) viewModel.counted = ((SystemClock.elapsedRealtime() - binding.chronometer.base) / 1000).toInt()
    }

    private fun pause() {
        count()
        paused = true
        binding.chronometer.stop()
        binding.pause.setText(R.string.live_resume)
    }

    /** Counts on from the seconds counted, after a pause or the settings sheet. */
    fun onResumeExercise() {
        paused = false
        // The base is moved back by the seconds counted, so the clock goes on from there. For
        // example, 65 counted sets the base 65,000 ms before now, and the clock shows 1:05.
        binding.chronometer.base = SystemClock.elapsedRealtime() - viewModel.counted * 1000L
        binding.chronometer.start()
        binding.pause.setText(R.string.live_pause)
    }
}

/** The cardio player's view model: its workout, the seconds counted, and the day-wise log it completes. */
class LiveCardioViewModel(app: Application, appPreference: AppPreference) : BaseWorkoutViewModel(app, appPreference) {
    /** The seconds of the workout's duration counted so far. */
    var counted = 0

    fun setUp(wo: Workout, dayId: String?) {
        workout = wo
        this.dayId = dayId
        initDayWise(wo)
    }

    override fun onDayWiseCopy() = setDayWiseState()

    /** Stores the seconds counted as the day-wise duration, with the whole workout as the one part done, and ends it. */
    fun requestComplete() {
        // Without a local day-wise copy the seconds are not stored, but the workout still
        // completes.
        WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.duration = counted
        updateExerciseCount(1)
        updateCompleted(1)
        markComplete()
        workoutFinishLiveData.value = true
    }

    class PrefViewModelFactory(private val mApplication: Application, private val appPreference: AppPreference) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LiveCardioViewModel(mApplication, appPreference) as T
    }
}
