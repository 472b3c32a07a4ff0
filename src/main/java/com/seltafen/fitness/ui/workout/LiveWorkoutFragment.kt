/*
 * Runs a workout live inside the workout screen, driven by LiveWorkoutViewModel, whose LiveData
 * the fragment observes to page a ViewPager of cards, set their timer text, play each card's video
 * and speak cues. Cues go through one TextToSpeech engine, and each spoken cue carries a follow-up
 * (a counter start or an utterance-state reset) that runs once, when speech ends, is cut off or
 * cannot happen. The cell list feeds both the card pager and the picker list, while advance mode
 * has its own adapter whose option callbacks open editors and sheets as children. Speech engine
 * and tone generator live with the view: they are made in viewInitialization and freed in
 * onDestroyView.
 */
package com.seltafen.fitness.ui.workout

import android.content.Intent
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.Uri
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.ExerciseTrackerCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.support.extension.addSeparator
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.utils.getMinuteSecond
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.core.ChildFragmentListener
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadShapeableImage
import com.seltafen.fitness.ui.workout.exercisedetail.ExerciseDetailSheetFragment
import com.seltafen.fitness.ui.workout.workoutdetailhome.AlternateExercisePickerFragment
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.AdvanceModeAdapter
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.show
import com.seltafen.repository.data.WorkoutSetType
import com.seltafen.repository.platform.data.domain.TrackerInputType
import java.util.Locale

/**
 * The live workout, in the workout screen's R.id.workout_details: the workout's exercise and rest
 * cards one at a time, their timers, the logger after an exercise, pause and completion, the spoken
 * cues, and in advance mode the workout's list with each exercise's options. Its view model is
 * scoped to it; the sheets it opens as children share it.
 */
class LiveWorkoutFragment : WorkoutPlayerFragment<LiveWorkoutViewModel>(), ChildFragmentListener, OnAdvanceModeOptions {
    /**
     * Scoped to this fragment, so the child sheets opened on childFragmentManager can share it,
     * and it outlives a recreated view.
     */
    override val viewModel: LiveWorkoutViewModel by lazy {
        ViewModelProviders.of(this, LiveWorkoutViewModel.PrefViewModelFactory(requireActivity().application, appPreference))
            .get(LiveWorkoutViewModel::class.java)
    }
    /**
     * The pager's adapter, which moves only through activeIndexLiveData.
     */
    private val cards = CardAdapter()
    /**
     * Lists the same cells as the cards, for the picker mode.
     */
    private val picker = PickerAdapter()
    /**
     * Set by the first non-empty cell list this instance sees, so later lists do not start the
     * workout again.
     */
    private var started = false
    private var speech: TextToSpeech? = null
    /**
     * Stays false until the engine's init callback reports SUCCESS; until then speak() skips the
     * speech and runs its follow-up at once.
     */
    private var speechReady = false
    /**
     * The follow-up of the utterance being spoken; it is taken and cleared before it runs, so it
     * runs at most once.
     */
    private var afterSpeech: (() -> Unit)? = null
    private var ding: ToneGenerator? = null

    /**
     * Every observer is bound to viewLifecycleOwner, so a recreated view registers them again
     * against the same view model.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Nothing is wired without a workout in the shared detail view model.
        val workout = detailViewModel.workout ?: return
        binding.workoutPager.adapter = cards
        // Swipes are off, so the page follows the view model's active index only.
        binding.workoutPager.isUserInputEnabled = false
        if (savedStateOwnerFresh()) viewModel.setUp(workout, detailViewModel.dayId)
        // A MediatorLiveData forwards its sources only while observed; this empty observer keeps
        // it active.
        viewModel.exercisesMediatorLiveData.observe(viewLifecycleOwner) {}
        binding.exPickerContainer.findViewById<RecyclerView>(R.id.exPickerList)!!.adapter = picker
        viewModel.pickerMode.observe(viewLifecycleOwner) {
            binding.exPickerContainer.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.stateCellsLiveData.observe(viewLifecycleOwner) { cells ->
            cards.submit(cells)
            picker.submit(cells)
            // The first non-empty list starts the workout, because startWorkout needs cells to
            // run.
            if (!started && cells.isNotEmpty()) {
                started = true
                viewModel.startWorkout()
            }
        }
        // Setting cards.active clears the timer and rebinds both the old and new cards, and the
        // jump has no animation.
        viewModel.activeIndexLiveData.observe(viewLifecycleOwner) {
            cards.active = it
            binding.workoutPager.setCurrentItem(it, false)
            // A timed exercise is announced by its start cue; any other exercise by its name.
            (viewModel.getActiveCell() as? ExerciseCell)?.takeIf { cell -> viewModel.speechAssistance && !cell.isPrimaryDuration }
                ?.let { cell -> viewModel.utteranceLiveData.value = title(cell) }
        }
        // This fragment receives the row options through OnAdvanceModeOptions, and the add-logs
        // option goes to onAddLogs.
        val advanceAdapter = AdvanceModeAdapter(this, ::onAddLogs)
        binding.advanceModeContainer.findViewById<RecyclerView>(R.id.advanceModeList)!!.adapter = advanceAdapter
        viewModel.advanceModeCellsLiveData.observe(viewLifecycleOwner, advanceAdapter::show)
        // The rep/weight editor sends SAVED when its Save is pressed, and the list is then posted
        // again.
        parentFragmentManager.setFragmentResultListener(RepWeightEditFragment.SAVED, viewLifecycleOwner) { _, _ -> viewModel.postList() }
        viewModel.advanceMode.observe(viewLifecycleOwner) { advance ->
            binding.advanceModeContainer.visibility = if (advance) View.VISIBLE else View.GONE
            // The list is reposted on a mode switch only once cells exist, so an early toggle
            // posts nothing.
            if (viewModel.stateCellsLiveData.value?.isNotEmpty() == true) viewModel.postList()
        }
        // A new engine is made for each view; onDestroyView shuts it down.
        speech = TextToSpeech(requireContext()) { speechReady = it == TextToSpeech.SUCCESS }.apply {
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}
                override fun onDone(utteranceId: String?) {
                    // Progress callbacks do not arrive on the main thread, so the follow-up runs
                    // there. With the fragment detached, activity is null and the follow-up is
                    // dropped.
                    activity?.runOnUiThread { afterSpeech?.also { afterSpeech = null }?.invoke() }
                }
                @Deprecated("Deprecated in Java")
                override fun onError(utteranceId: String?) = onDone(utteranceId)
            })
        }
        // 1 is the start cue, of the prep while it has seconds left, else of the exercise; 2 is the switch of sides.
        viewModel.startCueSpeechLiveData.observe(viewLifecycleOwner) { cue ->
            val name = viewModel.getActiveCell()?.let(::title).orEmpty()
            // Each counter starts only after its cue is spoken, so the clock does not run during
            // the speech. With 3 prep seconds left, cue 1 says the ready line and then starts the
            // prep counter; once the prep is at 0, cue 1 says the go line and starts the exercise
            // counter. Cues other than 1 and 2 do nothing.
            when {
                cue == 2 -> speak(getString(R.string.live_cue_switch), viewModel::startDurationCounter)
                cue == 1 && viewModel.lastPreExerciseCountTillFinish > 0 ->
                    speak(getString(R.string.live_cue_ready, name), viewModel::startPreDurationCounter)
                cue == 1 -> speak(getString(R.string.live_cue_go, name), viewModel::startDurationCounter)
            }
        }
        // Freed in onDestroyView.
        ding = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
        viewModel.countDownAboutToFinish.observe(viewLifecycleOwner) {
            if (it != true) return@observe
            // The flag is reset before the beep, so each true value beeps once and a re-observed
            // value does not beep again.
            viewModel.countDownAboutToFinish.value = false
            ding?.startTone(ToneGenerator.TONE_PROP_BEEP, DING_MILLIS)
        }
        viewModel.utteranceLiveData.observe(viewLifecycleOwner) { text ->
            if (text == null) return@observe
            // The state is true while the text is spoken and false when it ends, is flushed or
            // cannot be spoken.
            viewModel.utteranceState(true)
            speak(text) { viewModel.utteranceState(false) }
        }
        viewModel.upcomingCellLiveData.observe(viewLifecycleOwner) {
            // INVISIBLE rather than GONE keeps the bar's room when there is no next card.
            binding.nextExerciseView.visibility = if (it == null) View.INVISIBLE else View.VISIBLE
            binding.nextExercise.text = it?.let(::title)
        }
        // Prep, duration and rest timers all write the one timer text of the active card, and the
        // last posted wins. Prep shows only positive seconds, so 0 or null clears the text.
        viewModel.preDurationTimerLiveData.observe(viewLifecycleOwner) {
            cards.timer = it?.takeIf { it > 0 }?.let { s -> getString(R.string.live_get_ready, s) }
        }
        viewModel.durationTimerLiveData.observe(viewLifecycleOwner) { cards.timer = it?.let(::seconds) }
        viewModel.restTimerLiveData.observe(viewLifecycleOwner) { cards.timer = seconds(it) }
        // showGroupClock hides the clock for negative seconds.
        viewModel.amrapTimerLiveData.observe(viewLifecycleOwner) { showGroupClock(it, WorkoutSetType.AMRAP.value) }
        viewModel.emomTimerLiveData.observe(viewLifecycleOwner) { showGroupClock(it, WorkoutSetType.EMOM.value) }
        // The active card's video holds while paused and goes on from there.
        viewModel.pauseListener.observe(viewLifecycleOwner) { paused -> cards.video?.run { if (paused) pause() else start() } }
        // The pause asked for at onStop arrives here, unless onStart cancelled it first.
        viewModel.delayedPauseLiveData.observe(viewLifecycleOwner) { if (it) viewModel.requestPause() }
        viewModel.unfinishedExerciseLiveData.observe(viewLifecycleOwner) { unfinished ->
            if (unfinished != true) return@observe
            // The flag is cleared before the dialog shows, so a recreated view does not show it
            // again. Finish completes the workout, and Go back jumps to the unfinished exercise.
            viewModel.unfinishedExerciseLiveData.value = false
            AlertDialog.Builder(requireContext()).setMessage(R.string.live_unfinished)
                .setPositiveButton(R.string.live_finish) { _, _ -> viewModel.requestComplete() }
                .setNegativeButton(R.string.live_go_back) { _, _ -> viewModel.jumpToUnfinishedExercise() }
                .show()
        }
        viewModel.showLoggerLiveData.observe(viewLifecycleOwner) { if (it == true) showLogger() }
        binding.nextExerciseBtn.setOnClickListener { viewModel.goToNext() }
        binding.prevExerciseBtn.setOnClickListener { viewModel.jumpToPrevious() }
        binding.ivListMenu.setOnClickListener { viewModel.toggleMode() }
        // Only exercise cells with a refPath open details. The workout pauses while the sheet is
        // open.
        binding.ivInfo.setOnClickListener {
            val exercise = (viewModel.getActiveCell() as? ExerciseCell)?.exMeta()?.refPath ?: return@setOnClickListener
            viewModel.requestPause(true)
            ExerciseDetailSheetFragment.instance(exercise).show(childFragmentManager, ExerciseDetailSheetFragment::class.java.name)
        }
        liveControls(viewModel)
    }

    /** The set's values to log, from the trackers; logging stores them and moves on, skipping just moves on. */
    private fun showLogger() {
        // The trackers are read once, and the Log button saves these same instances.
        val (primary, secondary) = viewModel.getTrackers()
        val container = binding.loggingContainer
        // Clears an earlier logger, so a second call does not stack two panels.
        container.removeAllViews()
        container.visibility = View.VISIBLE
        fun close() {
            container.removeAllViews()
            container.visibility = View.GONE
        }
        container.addView(LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(android.graphics.Color.WHITE)
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 20f
                // A null secondary is dropped, so a single tracker shows without the bullet.
                text = listOfNotNull(primary, secondary).joinToString(" • ") { "${shown(it)} ${it.unit}" }
            })
            addView(com.seltafen.fitness.views.FDButton(context).apply {
                id = R.id.liveLogSet
                setText(R.string.live_log)
                setOnClickListener {
                    // The panel closes before the save and the move, so the next card does not
                    // show under it.
                    close()
                    viewModel.saveTrackers(primary, secondary)
                    // Log and Skip both move on with jumpToNext; only Log saves.
                    viewModel.jumpToNext()
                }
            })
            addView(com.seltafen.fitness.views.FDButton(context).apply {
                setText(R.string.live_skip)
                setOnClickListener {
                    close()
                    viewModel.jumpToNext()
                }
            })
        })
    }

    /** A tracker's value as saveTrackers stores it: minutes and seconds, or the whole value and its fraction. */
    private fun shown(tracker: ExerciseTrackerCell) = when (tracker.trackerInputType) {
        is TrackerInputType.Duration -> getMinuteSecond(tracker.selectedValue * 60 + (tracker.selectedSubValue ?: 0))
        is TrackerInputType.Decimal ->
            "${tracker.selectedValue}${tracker.trackerInputType.separator}${(tracker.selectedSubValue ?: 0).toString().padStart(2, '0')}".localeDouble().addSeparator()
        else -> tracker.selectedValue.toString()
    }

    /**
     * Says [text], then runs [then]; without a ready speech engine [then] runs at once. What was
     * being said is cut short, and its follow-up runs first.
     */
    private fun speak(text: String, then: () -> Unit) {
        // Without a ready engine nothing is said, and the follow-up runs at once.
        if (!speechReady) return then()
        // QUEUE_FLUSH drops the utterance in progress, so its follow-up is run here rather than
        // lost.
        afterSpeech?.also { afterSpeech = null }?.invoke()
        afterSpeech = then
        // The text is also the utterance id.
        speech?.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }

    override fun onDestroyView() {
        // Both are freed before the view goes; viewInitialization makes new ones for the next
        // view.
        speech?.shutdown()
        ding?.release()
        super.onDestroyView()
    }

    /** The view model is set up once; a view created again keeps its state. */
    private fun savedStateOwnerFresh() = viewModel.workout == null

    /** The clock of an AMRAP or EMOM group ([type]), under the type's name as the workout's cards show it. */
    private fun showGroupClock(seconds: Int, type: String) {
        // A negative value is how the view model hides the group clock.
        binding.amrapContainer.visibility = if (seconds < 0) View.GONE else View.VISIBLE
        // The set type key is shown through keyToString, upper-cased in the device locale.
        binding.tvAmrap.text = keyToString(requireContext(), type).uppercase(Locale.getDefault())
        binding.tvAmrapTime.text = seconds(seconds)
    }

    /** "Set 2 of 3"; in an AMRAP, whose rounds have no count, "Round 2". */
    private fun setLabel(cell: ExerciseCell) = if (cell.isAmrap) "${getString(R.string.round)} ${cell.currentSet}"
        else getString(R.string.live_set, cell.currentSet, cell.group.sets() ?: 1)

    private fun seconds(value: Int) = getString(R.string.live_seconds, value)

    /**
     * Cells that are neither exercise nor rest get null, which listOfNotNull drops in the picker
     * rows.
     */
    private fun title(cell: Cell): String? = when (cell) {
        is ExerciseCell -> cell.exWrap()?.exDetail?.nameLocalized
        is RestCell -> getString(R.string.rest)
        else -> null
    }

    override fun onStart() {
        super.onStart()
        // Withdraws the pause asked for at onStop, so coming back in time does not pause.
        viewModel.cancelDelayedPause()
    }

    override fun onStop() {
        super.onStop()
        viewModel.requestDelayedPause()
    }

    /** Continues the workout after the settings sheet closes, with its video settings. */
    fun onResumeExercise() {
        viewModel.requestResume()
    }

    /**
     * Each extra falls back to the current setting when it is missing. Unknown actions change
     * nothing, but the active card is still rebound.
     */
    override fun setupFragmentAction(intent: Intent) {
        when (intent.action) {
            "action_switch_mute_video" -> viewModel.videoMute = intent.getBooleanExtra("videoMute", viewModel.videoMute)
            "action_switch_show_video" -> viewModel.showVideo = intent.getBooleanExtra("showVideo", viewModel.showVideo)
        }
        // The rebind applies the new mute and show-video settings to the active card.
        cards.showActive()
    }

    /** Opens the rep/weight editor of the exercise over the workout. */
    override fun onAddLogs(cell: WorkoutUserRepCell) {
        (activity as? BaseActivity<*, *>)?.addFragments(
            RepWeightEditFragment.instance(cell.exerciseRef, cell.groupIndex, cell.exIndexInGroup, live = true),
            R.id.workout_details, overlay = true, addToBackStack = true
        )
    }

    override fun onPrevLogs(cell: WorkoutUserRepCell) {
        // Rows with no matching exercise cell are ignored, and the workout pauses while the sheet
        // is open.
        val exCell = viewModel.getExerciseCell(cell.exerciseRef, cell.groupIndex, cell.exIndexInGroup) ?: return
        viewModel.requestPause()
        LogHistorySheetFragment.instance(viewModel.indexOfCell(exCell))
            .show(childFragmentManager, LogHistorySheetFragment::class.java.name)
    }

    /** The exercise's alternates; only the active exercise's can be switched to, the others' are shown. */
    override fun onAlternates(cell: WorkoutUserRepCell) {
        // The workout pauses before the alternates load.
        val exCell = viewModel.getExerciseCell(cell.exerciseRef, cell.groupIndex, cell.exIndexInGroup) ?: return
        viewModel.requestPause()
        viewModel.getAlternateExercises(exCell) {
            // The alternates are only viewable unless exCell's exercise is the very object of the
            // active cell, as checked with !==.
            AlternateExercisePickerFragment.instance(ArrayList(it), viewOnly = exCell.exercise !== (viewModel.getActiveCell() as? ExerciseCell)?.exercise)
                .show(childFragmentManager, AlternateExercisePickerFragment::class.java.name)
        }
    }

    override fun onViewDetails(cell: WorkoutUserRepCell) =
        ExerciseDetailSheetFragment.instance(cell.exerciseRef).show(childFragmentManager, ExerciseDetailSheetFragment::class.java.name)

    /**
     * Shows the card's notes in a dialog whose button just dismisses it.
     */
    override fun onNotes(cell: WorkoutDetailCardHeaderCell) {
        AlertDialog.Builder(requireContext()).setTitle(R.string.notes).setMessage(cell.notes)
            .setPositiveButton(R.string.okay, null).show()
    }

    /** The list mode: each card's name and set; a tap moves to the card when the workout allows it. */
    private inner class PickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var cells: List<Cell> = emptyList()

        /**
         * Rebinds every row, because the list is replaced whole.
         */
        fun submit(list: List<Cell>) {
            cells = list
            notifyDataSetChanged()
        }

        override fun getItemCount() = cells.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val padding = parent.resources.getDimensionPixelSize(R.dimen.dimen_8)
            return object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                textSize = 18f
                setPadding(padding * 2, padding * 2, padding * 2, padding * 2)
            }) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = cells[position]
            (holder.itemView as TextView).text = listOfNotNull(title(cell), (cell as? ExerciseCell)?.let(::setLabel)).joinToString(" • ")
            holder.itemView.setOnClickListener {
                // The position is read at tap time, since rows may have moved since binding. A -1
                // position or a rest cell gives null, and the tap is ignored.
                val target = cells.getOrNull(holder.bindingAdapterPosition) as? BaseExCell ?: return@setOnClickListener
                // A refused jump leaves the picker open; an allowed one jumps and switches back to
                // the cards.
                if (viewModel.canJump(target)) {
                    viewModel.jumpToIndex(viewModel.indexOfCell(target))
                    viewModel.toggleMode()
                }
            }
        }
    }

    /**
     * The cards: an exercise's thumbnail (a placeholder without one), name and set, or the rest; the
     * active one shows its timer, and its exercise's video in place of the thumbnail while videos show.
     */
    private inner class CardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var cells: List<Cell> = emptyList()
        /**
         * -1 means no card is active yet.
         */
        var active = -1
            set(value) {
                // The field changes first, so the timer reset below goes to the new card's
                // payload; then the old and new cards rebind in full.
                val old = field
                field = value
                timer = null
                if (old in cells.indices) notifyItemChanged(old)
                if (value in cells.indices) notifyItemChanged(value)
            }
        /** The active card's video while it plays one. */
        var video: VideoView? = null
        /**
         * The payload bind sets only the timer text, so the video playing on the active card is
         * not restarted.
         */
        var timer: String? = null
            set(value) {
                field = value
                if (active in cells.indices) notifyItemChanged(active, TIMER)
            }

        /**
         * Replaces the list and rebinds every card.
         */
        fun submit(list: List<Cell>) {
            cells = list
            notifyDataSetChanged()
        }

        /** Binds the active card again, with the video settings of now. */
        fun showActive() {
            // Does nothing while no card is active.
            if (active in cells.indices) notifyItemChanged(active)
        }

        override fun getItemCount() = cells.size

        /**
         * Binding relies on the child order: 0 the thumbnail, 1 the video, 2 to 4 the title, set
         * and timer texts.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val card = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // The thumbnail is square, four times dimen_48 on each side.
                val size = resources.getDimensionPixelSize(R.dimen.dimen_48) * 4
                addView(ShapeableImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, LinearLayout.LayoutParams(size, size))
                addView(VideoView(context))
                repeat(3) { addView(TextView(context).apply { gravity = Gravity.CENTER; textSize = 20f }) }
            }
            return object : RecyclerView.ViewHolder(card) {}
        }

        /** A change of the timer alone sets its text, so the card's video plays on. */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
            // Any payload, which is only TIMER here, sets just the timer text in child 4.
            if (payloads.isEmpty()) onBindViewHolder(holder, position)
            else ((holder.itemView as LinearLayout).getChildAt(4) as TextView).text = timer
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val card = holder.itemView as LinearLayout
            val cell = cells[position]
            val image = card.getChildAt(0) as ShapeableImageView
            val video = card.getChildAt(1) as VideoView
            val texts = (2..4).map { card.getChildAt(it) as TextView }
            texts[0].text = title(cell)
            texts[1].text = (cell as? ExerciseCell)?.let(::setLabel)
            // Only the active card shows the timer.
            texts[2].text = if (position == active) timer else null
            val detail = (cell as? ExerciseCell)?.exWrap()?.exDetail
            // A video URL is used only on the active card and only while videos show.
            val url = detail?.video?.takeIf { position == active && viewModel.showVideo }
            // Rest cards never show the thumbnail; exercise cards show it when no video plays.
            image.visibility = if (cell is ExerciseCell && url == null) View.VISIBLE else View.GONE
            image.loadShapeableImage(detail?.thumbnail, PlaceHolderVariant.SMALL, PlaceHolderVariant.SMALL)
            video.visibility = if (url == null) View.GONE else View.VISIBLE
            // Stops what a recycled card was playing before it is reused.
            video.stopPlayback()
            // The active card's video is kept for pause and resume, and set to null when it plays
            // none.
            if (position == active) this.video = video.takeIf { url != null }
            if (url == null) return
            // The video is as tall as the thumbnail and square or 16:9 wide; a height of 180 gives
            // a width of 320 by integer division.
            val size = image.layoutParams.height
            video.layoutParams = LinearLayout.LayoutParams(if (viewModel.isVideoSquare()) size else size * 16 / 9, size)
            video.setOnPreparedListener { it.mute(viewModel.shouldMute()) }
            video.setVideoURI(Uri.parse(url))
            // A paused workout loads the video without starting it.
            if (viewModel.pauseListener.value != true) video.start()
        }
    }

    private companion object {
        /**
         * The tone's length in milliseconds.
         */
        const val DING_MILLIS = 300
        /**
         * The payload that asks for a timer-only bind.
         */
        const val TIMER = "timer"
    }
}
