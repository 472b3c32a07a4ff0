/*
 * Shows the settings overlay for a running session and keeps its switches in sync with the
 * session's view model. onViewCreated reads the workout type from the arguments and picks the
 * workout or cardio view model, scoped to the parent fragment. It then styles the switches, shows
 * only the ones that apply, seeds them from that view model and attaches listeners that write each
 * change back. liveViewModel must be assigned before the visibility, default-value and listener
 * steps, because all three read it. Closing pops this fragment and asks whichever parent type is
 * present to resume.
 */
package com.seltafen.fitness.ui.workout.workoutsettings

import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProviders
import com.seltafen.fitness.databinding.FragmentWorkoutSettingBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.CardioType
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.core.ChildFragmentListener
import com.seltafen.fitness.ui.extension.toggleVisibility
import com.seltafen.fitness.ui.workout.BaseWorkoutViewModel
import com.seltafen.fitness.ui.workout.LiveCardioFragment
import com.seltafen.fitness.ui.workout.LiveCardioViewModel
import com.seltafen.fitness.ui.workout.LiveWorkoutFragment
import com.seltafen.fitness.ui.workout.LiveWorkoutViewModel
import com.seltafen.fitness.ui.workout.SingleVideoFragment
import com.seltafen.fitness.views.FDTab
import com.seltafen.fitness.views.FDTabBar
import com.seltafen.repository.prefs.AppPreference
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Holds two view models: viewModel comes from Koin's sharedViewModel, which scopes it to the host
 * activity, while liveViewModel is fetched from the parent fragment and drives every switch.
 */
class WorkoutSettingFragment :
    BaseFragment<LiveWorkoutViewModel, FragmentWorkoutSettingBinding>() {
    private val viewModelDelegate: LiveWorkoutViewModel by sharedViewModel()
    /**
     * Reading this property resolves the lazy Koin delegate on first access.
     */
    override val viewModel: LiveWorkoutViewModel get() {
        return viewModelDelegate
    }

    /**
     * Assigned only inside the arguments block of onViewCreated, so with null arguments it stays
     * unset and any read throws UninitializedPropertyAccessException.
     */
    lateinit var liveViewModel: BaseWorkoutViewModel
    /**
     * Resolved lazily without synchronization, so it should be read on the main thread; it is
     * handed to both view model factories.
     */
    val appPreference by inject<AppPreference>(mode = LazyThreadSafetyMode.NONE)

    companion object {
        // Stores the type under ARGUMENT_WORKOUTTYPE; any value other than the WORKOUT type
        // string, including a missing one, takes the cardio branch in onViewCreated.
        fun newInstance(type: String) =
            WorkoutSettingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGUMENT_WORKOUTTYPE, type)
                }
            }

        private const val ARGUMENT_WORKOUTTYPE = "WorkoutType"
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWorkoutSettingBinding {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        return FragmentWorkoutSettingBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding is already gone, no view model is fetched and no switch is styled, seeded
        // or wired.
        _binding?.let { binding ->
            setTheme()
            arguments?.let {
                // A null or unknown type fails this equality check and falls to the cardio branch.
                if (it.getString(ARGUMENT_WORKOUTTYPE) == HomeDataUtils.WorkoutTypes.WORKOUT.value) {
                    // Scoped to the parent fragment, so this returns the parent's existing
                    // instance when it has one; the factory is only used to build a new one.
                    // requireParentFragment throws if this fragment is hosted directly by an
                    // activity.
                    liveViewModel = ViewModelProviders.of(
                        requireParentFragment(),
                        LiveWorkoutViewModel.PrefViewModelFactory(
                            requireActivity().application,
                            appPreference
                        )
                    )
                        .get(
                            LiveWorkoutViewModel::class.java
                        )
                    // Replaces the label that setTheme set through keyToString with the plain
                    // resource string.
                    binding.switchExerciseDing.text = getString(R.string.exerciseDing)
                    binding.tvSettingsText.setContent(
                        text = getString(R.string.session) + " " + getString(
                            R.string.settings
                        ),
                        font = Font.title.h20.getFont(),
                        textColor = Colors.fg.primary(Theme.Style.Dark)
                    )
                } else {
                    liveViewModel = ViewModelProviders.of(
                        requireParentFragment(),
                        LiveCardioViewModel.PrefViewModelFactory(
                            requireActivity().application,
                            appPreference
                        )
                    ).get(LiveCardioViewModel::class.java)
                    // Cardio sessions get their own wording for the exercise-ding switch.
                    binding.switchExerciseDing.text = getString(R.string.exerciseDingCardio)
                    binding.tvSettingsText.setContent(
                        text = getString(R.string.session) + " " + getString(
                            R.string.settings
                        ),
                        font = Font.title.h20.getFont(),
                        textColor = Colors.fg.primary(Theme.Style.Dark)
                    )

                }
                // These three steps depend on liveViewModel, and defaults are seeded before
                // listeners exist, so setting isChecked does not write values back.
                toggleVideoButtonsVisibility()
                setSwitchDefaultValues()
                setupListeners()
            }
        }
    }

    /**
     * Gives every switch the same font, label colour and tint lists; only the label key differs
     * from one switch to the next.
     */
    private fun setTheme() {
        _binding?.run {
            val textFont = Font.button.heavy.getFont()
            val textColor: Int? = Colors.fg.primary(Theme.Style.Dark)
            // ColorStateList takes the first row that matches, so row 0 (not checked) pairs with
            // index 0 of each colour array and row 1 (checked) pairs with index 1.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )
            // Despite the name, these colours tint the thumb drawable; both entries are equal, so
            // the thumb looks the same whether checked or not.
            val textColors = intArrayOf(
                Colors.fg.primary(Theme.Style.Dark),
                Colors.fg.primary(Theme.Style.Dark)
            )
            // Both entries are equal, so the track tint also stays the same in both states.
            val trackTint = intArrayOf(
                Colors.switchTint,
                Colors.switchTint
            )
            // Used as the plain background tint of every switch view, whatever its checked state.
            val trackColorUnselected = Color.parseColor("#464646")
            applySwitchTint(
                trackColorUnselected,
                states,
                textColors,
                trackTint,
                switchAutoJump
            )
            switchAutoJump.setContent(
                text = requireContext().keyToString(
                    "autoJump",
                    R.string.autoJump
                ),
                font = textFont,
                textColor = textColor
            )
            applySwitchTint(
                trackColorUnselected,
                states,
                textColors,
                trackTint,
                switchMuteVideo
            )
            switchMuteVideo.setContent(
                text = requireContext().keyToString(
                    "muteVideo",
                    R.string.muteVideo
                ),
                font = textFont,
                textColor = textColor
            )
            applySwitchTint(
                trackColorUnselected,
                states,
                textColors,
                trackTint,
                switchShowVideo
            )
            switchShowVideo.setContent(
                text = requireContext().keyToString(
                    "showVideo",
                    R.string.showVideo
                ),
                font = textFont,
                textColor = textColor
            )

            applySwitchTint(
                trackColorUnselected,
                states,
                textColors,
                trackTint,
                switchLog
            )
            switchLog.setContent(
                text = requireContext().keyToString(
                    "logRepsWeight",
                    R.string.logRepsWeight
                ),
                font = textFont,
                textColor = textColor
            )

            applySwitchTint(
                trackColorUnselected,
                states,
                textColors,
                trackTint,
                switchSpeechAssistance
            )
            switchSpeechAssistance.setContent(
                text = requireContext().keyToString(
                    "audioCue",
                    R.string.audioCue
                ),
                font = textFont,
                textColor = textColor
            )

            applySwitchTint(
                trackColorUnselected,
                states,
                textColors,
                trackTint,
                switchExerciseDing
            )
            switchExerciseDing.setContent(
                text = requireContext().keyToString(
                    "exerciseDing",
                    R.string.exerciseDing
                ),
                font = textFont,
                textColor = textColor
            )

            applySwitchTint(
                trackColorUnselected,
                states,
                textColors,
                trackTint,
                switchExercisePrepTime
            )
            switchExercisePrepTime.setContent(
                text = requireContext().keyToString(
                    "durationExDelay",
                    R.string.durationExDelay
                ),
                font = textFont,
                textColor = textColor
            )

        }
    }

    /**
     * Sets a single background tint on the switch view, then wraps the thumb and track drawables
     * and gives them the state lists built in setTheme.
     */
    private fun applySwitchTint(
        trackColorUnselected: Int,
        states: Array<IntArray>,
        textColors: IntArray,
        trackTint: IntArray,
        switch: SwitchCompat
    ) {
        switch.backgroundTintList = ColorStateList.valueOf(trackColorUnselected)
        DrawableCompat.setTintList(
            DrawableCompat.wrap(switch.thumbDrawable),
            ColorStateList(
                states,
                textColors
            )
        )

        DrawableCompat.setTintList(
            DrawableCompat.wrap(switch.trackDrawable),
            ColorStateList(
                states,
                trackTint
            )
        )
    }


    /**
     * Chooses which switches and mode controls appear for the current session type, and builds the
     * guided/advanced tab bar when advanced mode is available.
     */
    private fun toggleVideoButtonsVisibility() {
        _binding?.let { binding ->
            val isWorkout =
                requireArguments().getString(ARGUMENT_WORKOUTTYPE) == HomeDataUtils.WorkoutTypes.WORKOUT.value
            val isCardio =
                requireArguments().getString(ARGUMENT_WORKOUTTYPE) == HomeDataUtils.WorkoutTypes.CARDIO.value
            // The && short-circuit means the cast to LiveWorkoutViewModel runs only for workouts,
            // so a cardio view model never reaches this cast.
            val audioCuePref =
                isWorkout && !(liveViewModel as LiveWorkoutViewModel).isAudioDisabled()
            val isAdvanceEnabled =
                isWorkout && (liveViewModel as LiveWorkoutViewModel).isAdvanceModeEnabled()
            // Read through the base type, but forced to false for anything that is not a workout;
            // it picks the tab selected at start.
            val advanceMode = isWorkout && liveViewModel.advanceModePref
            Visibility(
                isAdvanceEnabled, binding.advanceModeTabsContainer,
                binding.tvModeDetail
            )
            // Styles the tab container as a flat card with 8dp corners and no background fill,
            // whether or not it is visible.
            binding.advanceModeTabsContainer.cardElevation = 0f
            binding.advanceModeTabsContainer.radius = dpToPixels(8f)
            binding.advanceModeTabsContainer.setCardBackgroundColor(Color.TRANSPARENT)
            if (isAdvanceEnabled) {
                // The ids "guided" and "advance" are what the tab callback compares against; their
                // order sets the indexes used for selectedItem.
                val tabs = listOf(
                    FDTab(
                        "guided",
                        requireContext().keyToString(
                            "guidedModeSetting",
                            R.string.guidedModeSetting
                        )
                    ),
                    FDTab(
                        "advance",
                        requireContext().keyToString(
                            "advancedModeSetting",
                            R.string.advancedModeSetting
                        )
                    )
                )

                val config = FDTabBar.Config(
                    type = FDTabBar.LayoutType.Auto,
                    titleFont = ButtonAppearance.ButtonType.Unselected.getFont().getFont(),
                    selectedTitleFont = ButtonAppearance.ButtonType.Floating.getFont().getFont(),
                    borderColor = Colors.bg.translucentGray,
                    titleColor = Colors.fg.gray(Theme.Style.Dark),
                    selectedTitleColor = Colors.toolbar(Theme.Style.Dark),
                    selectionStyle = FDTabBar.SelectionStyle.RoundedRect,
                    selectionFillColor = Colors.common.segmentFg(Theme.Style.Dark),
                    startEdge = FDTabBar.EdgeMargin.Tiny,
                    endEdge = FDTabBar.EdgeMargin.Tiny
                )
                config.setActionBarHeight(false)
                // With advanceModePref true, index 1 (the advance tab) starts selected, otherwise
                // index 0. On selection the callback stores the mode in the view model, swaps the
                // detail text and disables the other switches when advanced mode is chosen.
                binding.tabAdvanceMode.setItems(tabs, config, selectedItem = if (advanceMode) 1 else 0) { tab ->
                    val isAdvanced = tab.id == "advance"
                    (liveViewModel as LiveWorkoutViewModel).toggleAdvanceMode(isAdvanced)
                    val description = if (isAdvanced) requireContext().keyToString(
                        "advancedModeSettingDetail",
                        R.string.advancedModeSettingDetail
                    ) else requireContext().keyToString(
                        "guidedModeSettingDetail",
                        R.string.guidedModeSettingDetail
                    )
                    binding.tvModeDetail.setContent(description, Font.body.regular, Colors.fg.dark(Theme.Style.Dark))
                    setSettingsEnabled(!isAdvanced)
                }
            }

            // GONE also removes the switch from the layout; the mute switch shows only for
            // workouts whose audio is not disabled, so cardio never shows it.
            binding.switchMuteVideo.toggleVisibility(audioCuePref, View.GONE)
            binding.switchShowVideo.toggleVisibility(isWorkout, View.GONE)
            // The log switch also needs the view model to report a loggable workout.
            binding.switchLog.toggleVisibility(isWorkout && liveViewModel.isLoggableWorkout(), View.GONE)
            // The prep-time switch applies only to workouts that have a start delay above zero.
            binding.switchExercisePrepTime.toggleVisibility(isWorkout && liveViewModel.exerciseStartDelay > 0)
            // Shown for multi-video workouts and for HIIT cardio
            val exerciseDingCondition = (isWorkout &&
                    liveViewModel.workout?.isSingleVideo != true)
                    || (isCardio && liveViewModel.workout?.subType == CardioType.HIIT.value)
            // Speech assistance and exercise ding share one rule: a workout whose isSingleVideo is
            // false or null shows both, and a cardio session shows both only when its subType is
            // HIIT.
            binding.run {
                switchSpeechAssistance.toggleVisibility(exerciseDingCondition, View.GONE)
                switchExerciseDing.toggleVisibility(exerciseDingCondition, View.GONE)
            }
        }
    }


    /**
     * Copies the view model's current values into the switches, including switches that stay
     * hidden.
     */
    private fun setSwitchDefaultValues() {
        _binding?.run {
            switchAutoJump.isChecked = (liveViewModel.autoScrollEnabled)
            switchMuteVideo.isChecked = liveViewModel.videoMute
            switchShowVideo.isChecked = liveViewModel.showVideo
            switchLog.isChecked = liveViewModel.logRepWeight
            switchSpeechAssistance.isChecked = liveViewModel.speechAssistance
            switchExerciseDing.isChecked = liveViewModel.exerciseDing
            switchExercisePrepTime.isChecked = liveViewModel.prepTime
        }
    }

    /**
     * Called from the advanced-mode tab callback. It locks every switch and dims it to 20% opacity
     * when enabled is false, and restores full opacity when it is true.
     */
    fun setSettingsEnabled(enabled: Boolean) {
        _binding?.run {
            switchAutoJump.isEnabled = enabled
            switchMuteVideo.isEnabled = enabled
            switchShowVideo.isEnabled = enabled
            switchLog.isEnabled = enabled
            switchSpeechAssistance.isEnabled = enabled
            switchExerciseDing.isEnabled = enabled
            switchExercisePrepTime.isEnabled = enabled
            val alphaValue = if (enabled) 1f else 0.2f
            switchAutoJump.alpha = alphaValue
            switchMuteVideo.alpha = alphaValue
            switchShowVideo.alpha = alphaValue
            switchLog.alpha = alphaValue
            switchSpeechAssistance.alpha = alphaValue
            switchExerciseDing.alpha = alphaValue
            switchExercisePrepTime.alpha = alphaValue
        }
    }

    /**
     * Each listener writes straight into liveViewModel. Because they are added after the defaults
     * are seeded, only later changes reach the view model.
     */
    private fun setupListeners() {
        _binding?.run {
            // Looks up a fragment tagged with LiveWorkoutFragment's class name in the fragment
            // manager that holds the parent; if it is missing or does not implement
            // ChildFragmentListener, the result is null and the Intent calls below are skipped.
            childFragmentListener =
                requireParentFragment().parentFragmentManager.findFragmentByTag(LiveWorkoutFragment::class.java.name) as? ChildFragmentListener
            switchAutoJump.setOnCheckedChangeListener { compoundButton, b ->
                liveViewModel.autoScrollEnabled = b
            }
            switchMuteVideo.setOnCheckedChangeListener { compoundButton, b ->
                liveViewModel.videoMute = b
                // Sends the new mute state as a boolean extra on an Intent with this action
                // string, alongside the view model update.
                childFragmentListener?.setupFragmentAction(Intent("action_switch_mute_video").also {
                    it.putExtra("videoMute", b)
                })
            }
            switchShowVideo.setOnCheckedChangeListener { compoundButton, b ->
                liveViewModel.showVideo = b
                // Sends the show-video state the same way, so the listener can react beyond the
                // stored value.
                childFragmentListener?.setupFragmentAction(Intent("action_switch_show_video").also {
                    it.putExtra("showVideo", b)
                })
            }
            switchLog.setOnCheckedChangeListener { compoundButton, b ->
                liveViewModel.logRepWeight = b
            }
            switchSpeechAssistance.setOnCheckedChangeListener { compoundButton, b ->
                liveViewModel.speechAssistance = b
            }
            switchExerciseDing.setOnCheckedChangeListener { compoundButton, b ->
                liveViewModel.exerciseDing = b
            }
            switchExercisePrepTime.setOnCheckedChangeListener { compoundButton, b ->
                liveViewModel.prepTime = b
            }

            // The close icon and the empty area at the top both dismiss the overlay and resume the
            // session.
            ivClose.setOnClickListener {
                onWorkoutResume()
            }
            topEmptySpace.setOnClickListener {
                onWorkoutResume()
            }

        }
    }

    private fun onWorkoutResume() {
        // popBackStack is queued and runs later, so the resume calls below run before this
        // fragment is actually removed. Each safe cast yields null for other parent types, so only
        // the matching parent is resumed.
        parentFragmentManager.popBackStack()
        (parentFragment as? LiveWorkoutFragment)?.onResumeExercise()
        (parentFragment as? LiveCardioFragment)?.onResumeExercise()
        (parentFragment as? SingleVideoFragment)?.requestResume()
    }

    /**
     * Called only when the activity handles configuration changes itself; otherwise the fragment
     * is recreated and this is not reached.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientationUiHandling(newConfig.orientation)
    }

    /**
     * Only orientation changes reach this, so the margins set here are not applied when the view
     * is first created.
     */
    private fun orientationUiHandling(orientation: Int) {
        _binding?.run {
            when (orientation) {
                // Portrait keeps 40-dimen side margins with an 80-dimen bottom margin under the
                // exercise-ding switch; landscape keeps the same sides but uses a 20-dimen bottom
                // margin.
                Configuration.ORIENTATION_PORTRAIT -> {
                    val params = switchExerciseDing.layoutParams as? ConstraintLayout.LayoutParams
                    params?.setMargins(
                        resources.getDimensionPixelSize(com.seltafen.fitness.R.dimen.dimen_40),
                        0,
                        resources.getDimensionPixelSize(com.seltafen.fitness.R.dimen.dimen_40),
                        resources.getDimensionPixelSize(R.dimen.dimen_80)
                    )
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    val params = switchExerciseDing.layoutParams as? ConstraintLayout.LayoutParams
                    params?.setMargins(
                        resources.getDimensionPixelSize(com.seltafen.fitness.R.dimen.dimen_40),
                        0,
                        resources.getDimensionPixelSize(com.seltafen.fitness.R.dimen.dimen_40),
                        resources.getDimensionPixelSize(R.dimen.dimen_20)
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * The status bar and navigation bar are both black while this fragment is shown.
     */
    override fun statusBarColor(): Int {
        return R.color.black
    }

    override fun navigationBarColor(): Int {
        return R.color.black
    }
}
