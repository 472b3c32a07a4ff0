/*
 * Tests the live workout players: the timed card flow, the AMRAP rounds, advance mode, the list
 * picker, speech, the settings sheet and the single-video and cardio players. Each test loads the
 * sample data, opens the home activity, then opens the workout activity for a workout path and a
 * day and presses Start. It then advances the main looper by whole seconds to drive the card
 * timers and chronometers. Results are read from the card's texts, view visibility, Robolectric
 * shadows, and the Firestore day-wise document at
 * "users/user1/workoutDayWise/<day>:<workout>:workout:plan1". Each test uses its own day string,
 * so the documents that tests store do not collide.
 */
package com.seltafen.fitness.ui.workout

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.seltafen.fitness.AppStart
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.fitness.ui.workout.workoutsettings.WorkoutSettingFragment
import com.seltafen.repository.prefs.AppPreference
import com.seltafen.repository.core.WorkoutDayWiseRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowVideoView
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File

/** The live workout over the sample workout live1: a timed plank, a squat with weight and rest, an AMRAP round (and wo2, whose squat has three sets); the single-video and cardio players. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h2400dp")
class LiveWorkoutTest {
    @Before
    fun start() {
        // Loads the sample data for every test, before any activity is built.
        AppStart.load(File("data/sample.json"))
        // Resets the day-wise repository's local copy before each test. The setting is held on the
        // repository itself rather than on an instance.
        WorkoutDayWiseRepository.setLocalCopy(null)
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * With 0 this only runs the tasks already due. With n it moves the main looper clock forward n
     * seconds and runs the delayed tasks that fall due, which is how the tests make timers tick.
     */
    private fun idle(seconds: Long = 0) = ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)

    /** The start, the workout screen of [workout] for [day], and its start button pressed. */
    private fun startLive(day: String, workout: String = "workouts/live1"): WorkoutActivity {
        // The home activity is only set up here; its controller is dropped.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val intent = WorkoutActivity.intent(ApplicationProvider.getApplicationContext(), workout, day)
        val activity = Robolectric.buildActivity(WorkoutActivity::class.java, intent).setup().get()
        idle()
        // After Start and the idle below, the live fragment is found by live() under its
        // class-name tag.
        activity.findViewById<View>(R.id.btnStart)!!.performClick()
        idle()
        return activity
    }

    /**
     * The cast throws when no fragment has that tag, so calling this before Start fails the test.
     */
    private fun WorkoutActivity.live() =
        supportFragmentManager.findFragmentByTag(LiveWorkoutFragment::class.java.name) as LiveWorkoutFragment

    /** The texts of the card in front. */
    private fun WorkoutActivity.card(): List<String> {
        val card = cardView()
        // Only direct TextView children are kept, in child order. Other children, such as the
        // VideoView at child 1 in the video test, are skipped, so an index into this list need not
        // match the child index.
        return (0 until card.childCount).mapNotNull { (card.getChildAt(it) as? TextView)?.text?.toString() }
    }

    private fun WorkoutActivity.cardView(): ViewGroup {
        // The ViewPager2's first child is its internal RecyclerView. Only a bound view holder for
        // the current item is found; otherwise the !! throws.
        val pager = live().requireView().findViewById<ViewPager2>(R.id.workoutPager)!!
        val list = pager.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        return list.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView as ViewGroup
    }

    @Test
    fun startingShowsTheFirstCardAndTheClockRunsThePrepAndExerciseToTheRest() {
        val activity = startLive("2024-06-01")
        assertEquals("Plank", activity.card()[0])
        // Two seconds in, the plank is still in its prep phase, so the third text reads "Get
        // ready".
        idle(2)
        assertTrue(activity.card()[2].startsWith("Get ready"))
        // At 12 seconds the prep is over and the plank's own countdown shows, ending in " s". At
        // 32 seconds its time is up and the rest card is in front.
        idle(10)
        assertEquals("Plank", activity.card()[0])
        assertTrue(activity.card()[2].endsWith(" s"))
        idle(20)
        assertEquals(activity.getString(R.string.rest), activity.card()[0])
        // The ding as the plank's countdown ran out.
        assertTrue(org.robolectric.shadows.ShadowToneGenerator.getPlayedTones().isNotEmpty())
    }

    private fun WorkoutActivity.press(id: Int) {
        // Each press is followed by an idle, so the click's posted work has run before the next
        // assertion.
        live().requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    /** The day-wise log of [workout] (live1) on [day], as stored. */
    private fun stored(day: String, workout: String = "live1"): Map<String, Any>? {
        // Returns a value only if the snapshot listener runs before addSnapshotListener returns.
        // The listener is removed at once, so a later call would never fill data.
        var data: Map<String, Any>? = null
        FirebaseFirestore.getInstance().document("users/user1/workoutDayWise/$day:$workout:workout:plan1")
            .addSnapshotListener { data = it.data }.remove()
        return data
    }

    @Suppress("UNCHECKED_CAST")
    private fun loggedSets(day: String, key: String) =
        (stored(day)?.get("log") as? Map<String, Any>)?.get(key) as? List<Map<String, Any?>>

    @Test
    fun loggingTheSquatStoresTheSetAndTheTimedPlankItsSeconds() {
        // A weight with a fraction under a tenth, entered before for the day's set, which the logger offers again
        FirebaseFirestore.getInstance().document("users/user1/workoutDayWise/2024-06-02:live1:workout:plan1").set(mapOf("log" to
            mapOf("exercises/squat:group0" to listOf(mapOf("ref_type" to "reps_w_weight", "value1" to 10, "value2" to 72.05)))))
        val activity = startLive("2024-06-02")
        // Sixty seconds carry the plank through its prep, countdown and rest. The first Next then
        // brings the squat card and the second opens its logger.
        idle(60)
        activity.press(R.id.nextExerciseBtn)
        assertEquals("Back squat", activity.card()[0])
        activity.press(R.id.nextExerciseBtn)
        // The logger offers the seeded weight as 72.05, keeping the second decimal.
        assertEquals("10 reps • 72.05 kg", activity.live().requireView().findViewById<View>(R.id.logging_container)!!.texts()[0])
        activity.press(R.id.liveLogSet)
        val squat = loggedSets("2024-06-02", "exercises/squat:group0")!!.single()
        assertEquals(listOf(true, 10.0, 72.05), listOf(squat["completed"], squat["value1"], squat["value2"]))
        // The plank was never logged by hand, yet it is stored with its 20 seconds as value1.
        assertEquals(20.0, loggedSets("2024-06-02", "exercises/plank:group0")!!.single()["value1"])
    }

    @Test
    fun theAmrapsRoundsRunUnderItsClockAndItsLastLoggedSetEndsTheWorkoutWithTheChronometersTime() {
        val activity = startLive("2024-06-14")
        val view = activity.live().requireView()
        val chronometer = view.findViewById<android.widget.Chronometer>(R.id.chronometer)!!
        // Timeline: the plank runs out in 60 s, the squat set is logged, and 40 s later the burpee
        // card shows round 1. Logging again moves to round 2. After a further 30 s, the last log
        // ends the workout.
        idle(60)
        activity.press(R.id.nextExerciseBtn)
        activity.press(R.id.liveLogSet)
        idle(40)
        assertEquals(listOf("Burpee", "Round 1"), activity.card().take(2))
        assertEquals("AMRAP", view.findViewById<TextView>(R.id.tvAmrap)!!.text.toString())
        activity.press(R.id.nextExerciseBtn)
        activity.press(R.id.liveLogSet)
        assertEquals("Round 2", activity.card()[1])
        idle(30)
        // The chronometer's tick, each second on a device (Robolectric never shows the window)
        chronometer.onChronometerTickListener.onChronometerTick(chronometer)
        activity.press(R.id.nextExerciseBtn)
        activity.press(R.id.liveLogSet)
        // Every set is stored, so the workout completes without asking first.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvCompleteText)!!.visibility)
        // Whole seconds since the chronometer's base, truncated. The idles add up to 130 s, hence
        // the check that this is above 100.
        val elapsed = (android.os.SystemClock.elapsedRealtime() - chronometer.base) / 1000
        // The stored duration must equal the chronometer's own elapsed seconds, not a separate
        // count.
        assertEquals(listOf(true, elapsed.toInt()), listOf(elapsed > 100, stored("2024-06-14")!!["duration"]))
    }

    @Test
    fun pauseStopsTheClockAndResumeContinuesIt() {
        val activity = startLive("2024-06-03")
        idle(10)
        val running = activity.card()[2]
        // The first press pauses the card, and during the 5 seconds its countdown text must not
        // change. The second press resumes it.
        activity.press(R.id.pause)
        idle(5)
        assertEquals(running, activity.card()[2])
        activity.press(R.id.pause)
        idle(3)
        assertTrue(running != activity.card()[2])
        // The workout's clock, whose time the day-wise duration stores, leaves the pause out.
        val chronometer = activity.live().requireView().findViewById<android.widget.Chronometer>(R.id.chronometer)!!
        // 10 seconds before the pause plus 3 after it: the 5 paused seconds are not counted.
        assertEquals(13L, (android.os.SystemClock.elapsedRealtime() - chronometer.base) / 1000)
    }

    @Test
    fun finishingWithAnExerciseLeftAsksFirstThenCompletes() {
        val activity = startLive("2024-06-04")
        // Completing with the squat still unlogged raises an AlertDialog. Until its positive
        // button is pressed, the completion text stays hidden.
        activity.live().viewModel.validateAndComplete()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, activity.live().requireView().findViewById<View>(R.id.tvCompleteText)!!.visibility)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.live().requireView().findViewById<View>(R.id.tvCompleteText)!!.visibility)
        // Completing through the dialog stores no set for the exercise that was left.
        assertTrue(loggedSets("2024-06-04", "exercises/squat:group0") == null)
    }

    @Test
    fun advanceModeListsTheWorkoutAndARowsOptionsOpenItsStoredSets() {
        val activity = startLive("2024-06-07")
        idle(60)
        // Logs the squat's set for the first day, then completes that workout, so its log exists
        // before the second day starts.
        activity.press(R.id.nextExerciseBtn)
        activity.press(R.id.nextExerciseBtn)
        activity.press(R.id.liveLogSet)
        activity.live().viewModel.requestComplete()
        idle()
        // The next day, in the same run, the squat's previous logs hold that set.
        val next = startLive("2024-06-08")
        // Advance mode is switched through the view model rather than a view, and the idle lets
        // the container appear.
        next.live().viewModel.toggleAdvanceMode(true)
        idle()
        val container = next.live().requireView().findViewById<View>(R.id.advanceModeContainer)!!
        assertEquals(View.VISIBLE, container.visibility)
        assertTrue(next.advanceRows().any { "Back squat" in it.texts() } && "Plank" in container.texts())
        // The rest row reads "Rest 0:15" in this workout's list.
        assertTrue(container.texts().toString(), "Rest 0:15" in container.texts())
        next.option("Back squat", R.id.tvPrevLogs)
        val sheet = next.live().childFragmentManager.fragments.filterIsInstance<LogHistorySheetFragment>().single()
        val texts = sheet.requireView().texts()
        // The history sheet sits in the live fragment's child manager. It must name the squat and
        // show a line holding both 10 and 40 from the set stored the day before.
        assertTrue(texts.toString(), "Back squat" in texts && texts.any { it.contains("10") && it.contains("40") })
    }

    /** The rows of the list [id] (the advance-mode list by default), laid out. */
    private fun WorkoutActivity.advanceRows(id: Int = R.id.advanceModeList): List<View> {
        val list = live().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(id)!!
        // The window is not drawn here, so the list is measured unspecified and laid out by hand.
        // The tall 4000-pixel area lets every row get a child view to read.
        list.measure(0, 0)
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Opens the options of [exercise]'s row and taps [option]. */
    private fun WorkoutActivity.option(exercise: String, option: Int) {
        // single() fails if no row, or more than one row, holds the exercise's name. The popup
        // opened by addBtn is then taken from the application's shadow as its latest popup window.
        advanceRows().single { exercise in it.texts() }.findViewById<View>(R.id.addBtn)!!.performClick()
        val popup = org.robolectric.Shadows.shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).latestPopupWindow
        popup.contentView.findViewById<View>(option)!!.performClick()
        idle()
    }

    @Test
    fun inAdvanceModeTheActiveExercisesAlternateReplacesItOnItsSecondSet() {
        // wo2's squat has three sets. One is logged before advance mode opens, so the alternate
        // replaces the squat on set 2 of 3.
        val activity = startLive("2024-06-10", "workouts/wo2")
        activity.press(R.id.nextExerciseBtn)
        activity.press(R.id.liveLogSet)
        activity.press(R.id.nextExerciseBtn)
        activity.live().viewModel.toggleAdvanceMode(true)
        idle()
        activity.option("Back squat", R.id.tvAlts)
        fun pickers() = activity.live().childFragmentManager.fragments.filterIsInstance<com.seltafen.fitness.ui.workout.workoutdetailhome.AlternateExercisePickerFragment>()
        // Closed with back, the picker goes
        pickers().single().dialog!!.cancel()
        idle()
        assertEquals(0, pickers().size)
        activity.option("Back squat", R.id.tvAlts)
        val picker = pickers().single()
        val choices = picker.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!
        // Choice 0 is the alternate taken here; after advance mode is switched off, the card shows
        // it as "Goblet squat".
        choices.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        activity.live().viewModel.toggleAdvanceMode(false)
        idle()
        assertEquals(listOf("Goblet squat", "Set 2 of 3"), activity.card().take(2))
    }

    @Test
    fun inAdvanceModeAddingLogsStoresTheSetAndTheListShowsIt() {
        val activity = startLive("2024-06-13")
        activity.live().viewModel.toggleAdvanceMode(true)
        idle()
        activity.option("Back squat", R.id.tvAddLogs)
        // The rep and weight editor sits in the activity's fragment manager, not the live
        // fragment's child manager.
        val editor = activity.supportFragmentManager.fragments.filterIsInstance<RepWeightEditFragment>().single().requireView()
        val sets = editor.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSets)!!
        // The first set, below the picker of the squat and its alternate
        sets.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.widget.EditText>(R.id.etPrimaryValue)!!.setText("12")
        (0 until sets.childCount).map { sets.getChildAt(it) }.single { activity.getString(R.string.save) in it.texts() }.performClick()
        idle()
        assertEquals(12.0, loggedSets("2024-06-13", "exercises/squat:group0")!!.single()["value1"])
        // The advance list's squat row shows the 12 just stored.
        assertTrue(activity.advanceRows().single { "Back squat" in it.texts() }.texts().any { "12" in it })
    }

    @Test
    fun advanceModeSavedWhileTheTrainerHasItOffLeavesTheCardsAndTheirTimers() {
        // The saved advance-mode preference is on, but the trainer's config turns advanced
        // workouts off. The merge write keeps the rest of the trainer document.
        KoinJavaComponent.get<AppPreference>(AppPreference::class.java).setAdvanceMode(true)
        FirebaseFirestore.getInstance().document("trainers/trainer1")
            .set(mapOf("workoutConfig" to mapOf("enableAdvWorkout" to false)), com.google.firebase.firestore.SetOptions.merge())
        val activity = startLive("2024-06-15")
        idle(12)
        assertEquals(View.GONE, activity.live().requireView().findViewById<View>(R.id.advanceModeContainer)!!.visibility)
        // With advance mode off, the card flow runs: 12 seconds in, the card shows its countdown.
        assertTrue(activity.card()[2].endsWith(" s"))
    }

    @Test
    fun theListModeMovesToTheChosenCard() {
        val activity = startLive("2024-06-12")
        activity.press(R.id.ivListMenu)
        val container = activity.live().requireView().findViewById<View>(R.id.exPickerContainer)!!
        assertEquals(View.VISIBLE, container.visibility)
        // Each picker row must hold exactly one text. The row whose text starts with "Back squat"
        // is the target.
        activity.advanceRows(R.id.exPickerList).first { it.texts().single().startsWith("Back squat") }.performClick()
        idle()
        // Choosing a row both hides the picker and moves the pager to that card.
        assertEquals(listOf(View.GONE, "Back squat"), listOf(container.visibility, activity.card()[0]))
    }

    @Test
    fun withSpeechTheExerciseIsNamedAndTheAmrapClockRunsAfterIt() {
        // Speech is switched on through the stored workout setting before Start.
        KoinJavaComponent.get<AppPreference>(AppPreference::class.java).setWorkoutSetting("speech_assistance", true)
        val activity = startLive("2024-06-09")
        val speech = org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The engine's init is completed by hand after Start. The expected list names only the
        // squat and the burpee, the two cards reached after that.
        speech.onInitListener.onInit(android.speech.tts.TextToSpeech.SUCCESS)
        idle(60)
        activity.press(R.id.nextExerciseBtn)
        activity.press(R.id.liveLogSet)
        idle(40)
        assertEquals(listOf("Back squat", "Burpee"), speech.spokenTextList)
        val clock = activity.live().requireView().findViewById<TextView>(R.id.tvAmrapTime)!!
        val shown = clock.text.toString()
        // The AMRAP clock text must change within 3 seconds, so it runs once the burpee has been
        // named.
        idle(3)
        assertTrue(shown != clock.text.toString())
    }

    @Test
    fun theSettingsSheetsSwitchesChangeTheStoredPreferences() {
        val activity = startLive("2024-06-11")
        activity.press(R.id.ivEdit)
        val live = activity.live()
        val sheet = live.childFragmentManager.fragments.filterIsInstance<WorkoutSettingFragment>().single()
        // Opening the settings sheet puts the workout in its paused state.
        assertTrue(sheet.requireView().isShown && live.viewModel.showPausedState())
        listOf(R.id.switchLog, R.id.switchSpeechAssistance, R.id.switchAutoJump)
            .forEach { sheet.requireView().findViewById<View>(it)!!.performClick() }
        val prefs = KoinJavaComponent.get<AppPreference>(AppPreference::class.java)
        assertEquals(
            listOf(false, true, false),
            listOf(prefs.getWorkoutSetting("log_rep_weight", true), prefs.getWorkoutSetting("speech_assistance", false),
                prefs.getWorkoutSetting("auto_scroll", true))
        )
        sheet.requireView().findViewById<View>(R.id.ivClose)!!.performClick()
        idle()
        // Closing the sheet removes it from the child manager and ends the paused state.
        assertTrue(live.childFragmentManager.fragments.none { it is WorkoutSettingFragment } && !live.viewModel.showPausedState())
    }

    /**
     * Walks the whole view tree depth-first. Unlike the detail tests' helper, views that are not
     * shown still count.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * A merge write, so only the given fields of the document change.
     */
    private fun document(path: String, fields: Map<String, Any>) =
        FirebaseFirestore.getInstance().document(path).set(fields, com.google.firebase.firestore.SetOptions.merge())

    @Test
    fun theCardPlaysTheExercisesVideoPauseHoldsItAndTheSettingsSheetsVideoSwitchesActOnItAtOnce() {
        // square_video is true, so the video's width must equal its height in the assertion below.
        document("exercises/plank", mapOf("video" to "https://example.com/plank.mp4", "video_mute" to false, "square_video" to true))
        val activity = startLive("2024-06-16")
        val video = activity.cardView().getChildAt(1) as VideoView
        // Child 0 of the card is hidden while the video plays in child 1.
        assertEquals(listOf("https://example.com/plank.mp4", ShadowVideoView.START, View.GONE, video.layoutParams.height),
            listOf(shadowOf(video).videoURIString, shadowOf(video).currentVideoState, activity.cardView().getChildAt(0).visibility, video.layoutParams.width))
        // Pause and resume hold the video and go on with it, where binding it afresh would start it again.
        activity.press(R.id.pause)
        activity.press(R.id.pause)
        // After pause and resume, the shadow's previous state is PAUSE and its current one START.
        // Binding the video afresh would not leave PAUSE behind.
        assertEquals(listOf(ShadowVideoView.START, ShadowVideoView.PAUSE), listOf(shadowOf(video).currentVideoState, shadowOf(video).prevVideoState))
        activity.press(R.id.ivEdit)
        activity.live().settings().click(R.id.switchMuteVideo)
        val player = MediaPlayer()
        // The prepared callback is fired by hand on a new player. The mute switch, already
        // flipped, must set its left volume to 0.
        shadowOf(activity.cardView().getChildAt(1) as VideoView).onPreparedListener.onPrepared(player)
        assertEquals(0f, shadowOf(player).leftVolume)
        activity.live().settings().click(R.id.switchShowVideo)
        // Turning video off swaps the two children: child 0 shown, the video gone.
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { activity.cardView().getChildAt(it).visibility })
    }

    /** The player that Start opened for [workout] on [day]. */
    private fun player(day: String, workout: String) =
        startLive(day, workout).supportFragmentManager.findFragmentById(R.id.workout_details)!!

    private fun Fragment.settings() = childFragmentManager.fragments.filterIsInstance<WorkoutSettingFragment>().single()

    /**
     * Clicks inside this fragment's view, then runs the looper.
     */
    private fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun aSingleVideoWorkoutPlaysItsStreamPausesUnderTheSettingsSheetAndCompletesAtItsEnd() {
        // Two video entries are given. The one expected to play is the url under "media"; the one
        // under "media_bg_off" is not used here.
        document("workouts/sv1", mapOf("name" to "Follow along", "single_video" to true,
            "media" to listOf(mapOf("type" to "video", "url" to "https://example.com/music.mp4")),
            "media_bg_off" to mapOf("type" to "video", "url" to "https://example.com/plain.mp4")))
        val player = player("2024-06-17", "workouts/sv1") as SingleVideoFragment
        // The VideoView is the first child of the pager's parent, not a pager page.
        val video = shadowOf((player.requireView().findViewById<View>(R.id.workoutPager)!!.parent as ViewGroup).getChildAt(0) as VideoView)
        assertEquals(listOf("https://example.com/music.mp4", ShadowVideoView.START), listOf(video.videoURIString, video.currentVideoState))
        player.click(R.id.ivEdit)
        assertEquals(ShadowVideoView.PAUSE, video.currentVideoState)
        player.settings().click(R.id.ivClose)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        // Completion is fired by hand with a null player. It must show the completion text and
        // store completed as 1.
        video.onCompletionListener.onCompletion(null)
        idle()
        assertEquals(View.VISIBLE, player.requireView().findViewById<View>(R.id.tvCompleteText)!!.visibility)
        assertEquals(1, stored("2024-06-17", "sv1")!!["completed"])
    }

    @Test
    fun aCardioWorkoutCountsItsDurationPausedUnderTheSettingsSheetAndFinishingStoresTheSecondsCounted() {
        // The workout has a duration of 1800 seconds, so 15 seconds do not reach its end.
        document("workouts/run1", mapOf("name" to "Easy ride", "type" to "cardio", "sub_type" to "cycling", "duration" to 1800))
        val player = player("2024-06-18", "workouts/run1") as LiveCardioFragment
        idle(10)
        player.click(R.id.ivEdit)
        // The 20 seconds under the open settings sheet are not counted, so the chronometer reads
        // "00:10" once the sheet closes.
        idle(20)
        player.settings().click(R.id.ivClose)
        assertEquals("00:10", player.requireView().findViewById<TextView>(R.id.chronometer)!!.text.toString())
        idle(5)
        player.click(R.id.nextExerciseBtn)
        // 10 + 5 counted seconds are stored as the duration.
        assertEquals(listOf(15, 1), stored("2024-06-18", "run1")!!.let { listOf(it["duration"], it["completed"]) })
    }

    @Test
    fun aCardioWorkoutWithoutADurationCountsUntilFinishAndStoresItsLogWithItsWorkout() {
        document("workouts/run2", mapOf("name" to "Open ride", "type" to "cardio"))
        val player = player("2024-06-20", "workouts/run2") as LiveCardioFragment
        val chronometer = player.requireView().findViewById<android.widget.Chronometer>(R.id.chronometer)!!
        // One tick is fired by hand, as a device would each second.
        chronometer.onChronometerTickListener.onChronometerTick(chronometer)
        idle(5)
        // With no duration set, the workout does not complete by itself.
        assertEquals(View.GONE, player.requireView().findViewById<View>(R.id.tvCompleteText)!!.visibility)
        player.click(R.id.nextExerciseBtn)
        // The stored log also carries the workout's id, the type "workout" and the plan id,
        // matching the document's key.
        assertEquals(listOf(5, "run2", "workout", "plan1"),
            stored("2024-06-20", "run2")!!.let { listOf(it["duration"], it["workout_id"], it["type"], it["plan_id"]) })
    }
}
