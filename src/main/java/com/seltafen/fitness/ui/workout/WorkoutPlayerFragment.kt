package com.seltafen.fitness.ui.workout

import android.media.MediaPlayer
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentLiveWorkoutBinding
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.workout.workoutsettings.WorkoutSettingFragment
import com.seltafen.repository.prefs.AppPreference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A workout player on the live workout's layout, in the workout screen's R.id.workout_details: it
 * plays the workout that the screen's view model read, for its day. The live workout, the single
 * video and the cardio player share its clock, pause, settings sheet and completion.
 */
abstract class WorkoutPlayerFragment<VM : BaseWorkoutViewModel> : BaseFragment<VM, FragmentLiveWorkoutBinding>() {
    protected val appPreference: AppPreference by inject()
    protected val detailViewModel: WorkoutDetailViewModel by sharedViewModel()
    /**
     * Throws outside the view's lifetime; use it only from view callbacks.
     */
    protected val binding get() = _binding!!

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLiveWorkoutBinding.inflate(inflater, container, false)

    /**
     * For the players over a [LiveWorkoutViewModel]: the chronometer from the start, held while
     * paused, the pause button, the settings sheet, and the completion.
     */
    protected fun liveControls(live: LiveWorkoutViewModel) {
        // When the pause began: the clock holds while paused, so at resume its base moves on by the time paused.
        var pausedAt: Long? = null
        live.startWorkoutLiveData.observe(viewLifecycleOwner) {
            binding.pbInitView.visibility = View.GONE
            // A start restarts the clock from zero and clears any pending pause.
            binding.chronometer.base = SystemClock.elapsedRealtime()
            pausedAt = null
            binding.chronometer.start()
        }
        live.pauseListener.observe(viewLifecycleOwner) { paused ->
            binding.pause.text = getString(if (paused) R.string.live_resume else R.string.live_pause)
        }
        live.chronometerPauseListener.observe(viewLifecycleOwner) { paused ->
            if (!paused) pausedAt?.let { binding.chronometer.base += SystemClock.elapsedRealtime() - it }
            // A repeated pause report keeps the first pause time, so no paused time is lost.
            pausedAt = if (paused) pausedAt ?: SystemClock.elapsedRealtime() else null
            if (paused) binding.chronometer.stop() else binding.chronometer.start()
        }
        showCompletion()
        binding.chronometer.setOnChronometerTickListener {
            // The elapsed time is given in whole seconds. Example: 65 400 ms since the base gives
            // 65. This runs only while the clock runs.
            live.setActiveTimeElapsed(((SystemClock.elapsedRealtime() - it.base) / 1000).toInt())
        }
        binding.pause.setOnClickListener {
            if (live.showPausedState()) live.requestResume() else live.requestPause()
        }
        binding.ivEdit.setOnClickListener {
            // The workout pauses before the settings sheet opens over it.
            live.requestPause()
            openSettings(HomeDataUtils.WorkoutTypes.WORKOUT.value)
        }
    }

    /** At the workout's end the clock stops and the share of the workout done shows. */
    protected fun showCompletion() = viewModel.workoutFinishLiveData.observe(viewLifecycleOwner) {
        binding.tvCompleteText.visibility = View.VISIBLE
        binding.tvCompleteText.text = getString(R.string.live_complete, viewModel.completedPercentage().toString())
        binding.chronometer.stop()
    }

    /** Opens the settings sheet of a workout of [type] (a HomeDataUtils.WorkoutTypes value) over this player, as its child. */
    protected fun openSettings(type: String) {
        // Added to the child manager with a back-stack entry, so the sheet lives and dies with
        // this player.
        childFragmentManager.beginTransaction().add(R.id.overlayContainer, WorkoutSettingFragment.newInstance(type))
            .addToBackStack(null).commit()
    }

    /** Leaves the workout's clock and controls alone on the layout, for the players of a whole workout. */
    protected fun hideCards() =
        Visibility(false, binding.workoutPager, binding.ivInfo, binding.ivListMenu, binding.nextExerciseView, binding.prevExerciseBtn)
}

/** Sets the player's volume: none when [muted], else full. */
internal fun MediaPlayer.mute(muted: Boolean) = (if (muted) 0f else 1f).let { setVolume(it, it) }
