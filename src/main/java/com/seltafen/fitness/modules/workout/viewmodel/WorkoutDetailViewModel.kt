package com.seltafen.fitness.modules.workout.viewmodel

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.CardioDurationCell
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.ManualWorkoutHeaderCell
import com.seltafen.fitness.modules.workout.RestAfter
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardSeperatorCell
import com.seltafen.fitness.modules.workout.WorkoutDetailExerciseSeparatorCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.core.ExerciseData
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.Workout
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.platform.data.common.readDocument
import com.seltafen.repository.platform.data.domain.FBCollection
import kotlinx.coroutines.launch

/**
 * The workout screen's state, shared by the activity's fragments: the workout read from the server,
 * its groups as cards of prescribed exercises, the sets the user logged on the day, and the
 * alternates chosen in place of exercises (ExerciseRepository.altSelectMap, which the live workout
 * follows).
 */
class WorkoutDetailViewModel(val app: Application) : BaseScopeViewModel(app) {
    /**
     * Set only by load once the document has arrived; until then null.
     */
    var workout: Workout? = null
        private set
    var dayId: String = ""
        private set
    /**
     * The workout kind is assumed until load sets the kind the screen was opened with.
     */
    private var type = HomeDataUtils.WorkoutTypes.WORKOUT.value

    val workoutLiveData = MutableLiveData<Workout>()

    /** The workout tab: per group a header, its exercises with their prescribed values and separators. */
    val cellsLiveData = MutableLiveData<List<Cell>>()

    /** The log tab: per group a header and its exercises with the sets logged on the day, as stored. */
    val userRepsCellsLiveData = MediatorLiveData<List<Cell>>()

    /**
     * The day's logged sets, keyed "<refPath>:group<g>" plus ":<repeat>" for a later repeat of the
     * same exercise in the group.
     */
    private var log: Map<String, ArrayList<WorkoutLog>>? = null
    private var alternates = emptyList<ExerciseData>()
    /**
     * The (group, exercise) position the alternates were fetched for; switchToAlternate applies
     * its choice there.
     */
    private var alternatesOf: Pair<Int, Int>? = null

    /** Reads workout [workoutId] of kind [type] and its exercises, and follows its day-wise log of [dayId]. */
    fun load(workoutId: String, dayId: String, type: String) {
        // Set before the read, so isCardio uses the opened kind before the workout arrives.
        this.dayId = dayId
        this.type = type
        // The choices are kept by (group, exercise) position in the repository, so the previous
        // workout's choices would land on this one's exercises.
        ExerciseRepository.altSelectMap.clear()
        launch {
            val snapshot = readDocument(FBCollection.Workouts.getDocPath(workoutId))
            // Without a document nothing is published and workoutLiveData stays empty.
            val wo = Workout(snapshot.id, snapshot.data ?: return@launch)
            // Each distinct exercise is requested by the id after the last '/'. An exercise not
            // cached when publish runs is left out of the cards.
            wo.wOGroups.orEmpty().flatMap { it.exerciseMetaList.orEmpty() }.mapNotNull { it.refPath }.distinct()
                .forEach { ExerciseRepository.getDocument(it.substringAfterLast('/')) {} }
            workout = wo
            workoutLiveData.value = wo
            publish()
            // Without an active plan the log belongs to "free".
            val planId = PlanRepository.getActivePlan()?.id ?: "free"
            // The log id is "<day>:<workout>:<kind>:<plan>".
            val dayWiseId = "$dayId:${wo.id}:${HomeDataUtils.WorkoutTypes.WORKOUT.value}:$planId"
            userRepsCellsLiveData.addSource(WorkoutDayWiseRepository.getWorkoutDayWiseById(dayWiseId)) { res ->
                // Without a stored log, the day's empty one is the copy the trackers read.
                if (!res.isSuccessful) WorkoutDayWiseRepository.setLocalCopy(WorkoutDayWiseWrap.make(dayWiseId))
                // A failed read leaves no log, so every exercise shows no sets.
                log = res.data()?.dayWise?.log
                userRepsCellsLiveData.value = logCells(wo)
            }
        }
    }

    /** Whether the workout is a cardio workout, by its own type, else by the kind it was opened as. */
    fun isCardio() = (workout?.type ?: type) == HomeDataUtils.WorkoutTypes.CARDIO.value

    private fun publish() {
        val wo = workout ?: return
        val cells = mutableListOf<Cell>(WorkoutDetailCardSeperatorCell(R.dimen.dimen_30))
        if (isCardio()) {
            // The duration is stored in seconds and shown in whole minutes: 90 gives 1.
            cells += CardioDurationCell((wo.duration ?: 0) / 60, wo.subType?.let { app.keyToString(it) }, true)
        } else if (wo.wOGroups.isNullOrEmpty()) {
            // A non-cardio workout without groups was logged by hand, so it gets the manual
            // header.
            cells += ManualWorkoutHeaderCell(wo.nameLocalized, wo.description, wo.time, wo.feedback)
        }
        wo.wOGroups.orEmpty().forEachIndexed { g, group ->
            cells += headerCell(group)
            val metas = group.exerciseMetaList.orEmpty()
            metas.forEachIndexed { e, meta ->
                val wrap = meta.refPath?.let(ExerciseRepository::getCachedData) ?: return@forEachIndexed
                // A chosen alternate takes the card's place at its (group, exercise) position.
                val chosen = ExerciseRepository.altSelectMap[g to e]
                cells += exerciseCell(chosen ?: ExerciseData(meta, wrap), g, e).copy(
                    showTopBar = true, showBottomBar = e < metas.lastIndex,
                    showAlts = !meta.alternatesList.isNullOrEmpty(), showAltSelected = chosen != null
                )
                // Separators go only between exercises, and a note appears only when the group
                // rests after each exercise.
                if (e < metas.lastIndex) cells += WorkoutDetailExerciseSeparatorCell(restNote(group, meta))
            }
            cells += WorkoutDetailCardSeperatorCell(R.dimen.dimen_30)
        }
        cellsLiveData.value = cells
    }

    /**
     * A group without a set count shows 0.
     */
    private fun headerCell(group: WOGroup) = WorkoutDetailCardHeaderCell(group.sets() ?: 0, group.type, group.duration, group.notes)

    /** The rest after [meta] in a group that rests after each exercise, e.g. "Rest 0:30"; rest is [seconds, minutes]. */
    private fun restNote(group: WOGroup, meta: ExerciseMeta): String? {
        // The rest is stored as [seconds, minutes]. A note appears only if one part is above 0.
        if (group.restAfter != RestAfter.EXERCISE.value || meta.rest.orEmpty().none { it > 0 }) return null
        return "${app.keyToString("rest", R.string.rest)} ${WorkoutUtils.restTime(meta.rest)}"
    }

    private fun exerciseCell(data: ExerciseData, g: Int, e: Int): WorkoutDetailCardExerciseCell {
        val primary = ExTracker.getExTrackerPrimary(app, data.exMeta).groupDisplayValue()
        val secondary = ExTracker.getExTrackerSecondary(app, data.exMeta)?.groupDisplayValue()
        val detail = data.exWrap.exDetail
        return WorkoutDetailCardExerciseCell(
            data.refPath.orEmpty(), detail.nameLocalized, detail.thumbnail, side(data.exMeta, detail.side),
            primary.first, primary.second, secondary?.first, secondary?.second, g, e
        )
    }

    /**
     * A side of "none" shows no side at all.
     */
    private fun side(meta: ExerciseMeta, exerciseSide: String?) = (meta.side ?: exerciseSide).takeIf { it != "none" }

    private fun logCells(wo: Workout): List<Cell> {
        val cells = mutableListOf<Cell>(WorkoutDetailCardSeperatorCell(R.dimen.dimen_30))
        wo.wOGroups.orEmpty().forEachIndexed { g, group ->
            cells += headerCell(group)
            val metas = group.exerciseMetaList.orEmpty()
            val rows = metas.mapIndexedNotNull { e, meta ->
                val refPath = meta.refPath ?: return@mapIndexedNotNull null
                val wrap = ExerciseRepository.getCachedData(refPath) ?: return@mapIndexedNotNull null
                // The log key of the exercise's repeat in the group, as the editor writes it.
                val repeat = metas.take(e).count { it.refPath == refPath }
                val sets = log?.get("$refPath:group$g" + if (repeat > 0) ":$repeat" else "")
                val primary = ExTracker.getExTrackerPrimary(app, meta)
                val secondary = ExTracker.getExTrackerSecondary(app, meta)
                val shown = primary.groupDisplayValue()
                val shown2 = secondary?.groupDisplayValue()
                WorkoutUserRepCell(
                    wrap.exDetail.thumbnail, wrap.exDetail.nameLocalized, meta.type, shown.first, shown.second,
                    shown2?.first, shown2?.second, side(meta, wrap.exDetail.side), refPath,
                    primary.getLoggedDisplayPairs(sets), secondary?.getLoggedDisplayPairs(sets).orEmpty(),
                    sets.orEmpty().map { if (it.eid == null || it.eid == wrap.id) "" else it.name.orEmpty() },
                    g, group = group, exIndexInGroup = repeat, hasAlts = !meta.alternatesList.isNullOrEmpty()
                )
            }
            // Only the group's last row is flagged.
            rows.lastOrNull()?.lastGroupIndex = true
            rows.forEachIndexed { i, row ->
                cells += row
                // Separators go only between rows.
                if (i < rows.lastIndex) cells += WorkoutDetailExerciseSeparatorCell(null)
            }
            cells += WorkoutDetailCardSeperatorCell(R.dimen.dimen_30)
        }
        return cells
    }

    /** Hands [show] the choices for exercise [cell]: the exercise itself, then its alternates, the one in use selected. */
    fun alternatesFor(cell: WorkoutDetailCardExerciseCell, show: (ArrayList<WorkoutDetailCardExerciseCell>) -> Unit) {
        // A cell whose position is no longer in the workout is ignored.
        val meta = workout?.wOGroups?.getOrNull(cell.groupIndex)?.exerciseMetaList?.getOrNull(cell.exerciseIndex) ?: return
        val wrap = meta.refPath?.let(ExerciseRepository::getCachedData) ?: return
        launch {
            // switchToAlternate treats the first entry as the exercise itself.
            alternates = ExerciseRepository.getAlternates(meta, wrap, true)
            // The position is stored only once the alternates are ready; a switch before then goes
            // to the previous position, or to none.
            alternatesOf = cell.groupIndex to cell.exerciseIndex
            show(alternates.mapTo(ArrayList()) {
                // The entry matching the cell's shown exercise is marked selected.
                exerciseCell(it, cell.groupIndex, cell.exerciseIndex).copy(showSelected = it.refPath == cell.exerciseRef)
            })
        }
    }

    /** Does the exercise the alternates were last asked for with alternate [cell]; its own exercise switches back. */
    fun switchToAlternate(cell: WorkoutDetailCardExerciseCell) {
        // Before any alternatesFor, and for a cell not among the fetched alternates, nothing
        // changes.
        val target = alternatesOf ?: return
        val chosen = alternates.firstOrNull { it.refPath == cell.exerciseRef } ?: return
        // Choosing the exercise itself removes the choice, so the card shows the original again
        // without the alternate mark.
        if (chosen == alternates.first()) ExerciseRepository.altSelectMap.remove(target)
        else ExerciseRepository.altSelectMap[target] = chosen
        // The cards are rebuilt so the choice shows at once.
        publish()
    }
}
