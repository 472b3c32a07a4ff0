package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.R
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.modules.workout.RestAfter
import com.seltafen.fitness.modules.workout.WorkoutDetailCardFooterCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutDetailCardSeperatorCell
import com.seltafen.fitness.modules.workout.WorkoutDetailExerciseSeparatorCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.delegates.IRDPlaybackSession
import com.seltafen.fitness.ui.workout.delegates.IWebVideoCastSession
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.WorkoutSetType

/**
 * Separate View Model for Live Workout
 */
class LiveWorkoutViewModel : BaseWorkoutViewModel(), IRDPlaybackSession, IWebVideoCastSession {

    private val stateCells = ArrayList<BaseExCell>()


    /**
     * Generates a list of Cell objects representing the exercise cells for advance mode.
     *
     * @param stateCells The list of BaseExCell objects representing the exercise cells.
     * @return The list of Cell objects representing the advance mode exercise cells.
     */
    private fun makeAdvanceModeCells(stateCells: List<BaseExCell>): List<Cell> {
        val advanceModeCells = mutableListOf<Cell>()
        advanceModeCells.apply {
            val startCellSeparator =
                WorkoutDetailCardSeperatorCell(R.dimen.dimen_30)
            add(startCellSeparator)
        }

        // groupBy keeps the first-seen order of groups, so cards follow the order of stateCells.
        stateCells.groupBy { it.woGroup }.forEach { (woGroup, cells) ->
            val exerciseCells = cells.filterIsInstance<ExerciseCell>()
            // Rest after the whole circuit applies only when enabled and at least one value is
            // positive; this also decides whether the set or exercise rest footer names the "in
            // between" label.
            val hasRestAfterCircuit = woGroup.restAfterCircuitEnable == true &&
                    woGroup.restAfterCircuit?.filter { it > 0 }?.isNotEmpty() == true
            val setsCount = woGroup.sets() ?: 0
            val headerCell =
                WorkoutDetailCardHeaderCell(setsCount, woGroup.type, woGroup.duration, woGroup.notes)
            val setLabel = if (woGroup.type == WorkoutSetType.CIRCUIT.value) {
                // A null sets count falls back to 1 for the plural form only; the header uses 0.
                app.resources.getQuantityString(R.plurals.rounds, woGroup.sets() ?: 1)
            } else {
                app.resources.getQuantityString(R.plurals.sets, woGroup.sets() ?: 1)
            }
            val lastSetLabel = if (woGroup.type == WorkoutSetType.CIRCUIT.value) {
                app.resources.getQuantityString(R.plurals.rounds, 1)
            } else {
                app.resources.getQuantityString(R.plurals.sets, 1)
            }

            // One row per exerciseIndex, built from the first cell with that index; exercises with
            // a null or blank refPath are skipped.
            val plainExerciseCell =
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
                    val loggedWorkoutARR = arrayListOf<Pair<String, String>>()
                    val loggedWorkoutARRSecondary = arrayListOf<Pair<String, String>>()
                    val swappedExName = ArrayList<String>()
                    var isExerciseCompleted = false

                    // Logged sets of this exercise in the locally cached day-wise workout
                    WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.log?.let { logMap ->
                        val log =
                            logMap["$refPath:group${exerciseCell.groupIndex}" + if (exerciseCell.exerciseRepeatIndex > 0) ":${exerciseCell.exerciseRepeatIndex}" else ""]
                        // AMRAP groups count as done after any completed entry; other groups need
                        // completed entries at least equal to woGroup.sets, so a null sets value
                        // gives a target of 0 and counts as done even with no log.
                        isExerciseCompleted = if (woGroup.type == WorkoutSetType.AMRAP.value) {
                            log?.any { it.completed } == true
                        } else {
                            (log?.count { it.completed } ?: 0) >= (woGroup.sets ?: 0)
                        }
                        loggedWorkoutARR.addAll(primaryExTracker.getLoggedDisplayPairs(log))
                        secondaryExTracker?.getLoggedDisplayPairs(log)?.let {
                            loggedWorkoutARRSecondary.addAll(it)
                        }
                        log?.let {
                            log.forEach {
                                swappedExName.add(
                                    if (it.eid.isNullOrEmpty() || it.eid == exerciseId) "" else it.name.takeIf { it != null }
                                        ?: "",
                                )
                            }
                            // Clears the swapped names when every log entry's exercise id, with a
                            // blank id counting as this exercise, is this exercise, or when there
                            // are no entries, so a row with no swaps gets an empty list. Example:
                            // ids ["", "e1"] with exerciseId "e1" become {"e1"} and clear the
                            // list; ["e1", "e2"] keep it.
                            if (log.map { (it.eid ?: "").ifEmpty { exerciseId } }
                                    .toSet().let {
                                        it.isEmpty() || (it.size == 1 && it.first() == exerciseId)
                                    }) {
                                swappedExName.clear()
                            }
                        }
                    }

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
                        loggedWorkoutARR,
                        loggedWorkoutARRSecondary,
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

            val groupedUserRepCellArr = plainExerciseCell

            // Add the main header cell for the group
            advanceModeCells.add(headerCell)

            // Rest After
            if (woGroup.restAfter == RestAfter.EXERCISE.value) {
                // With per-exercise rest, cells are matched to exerciseMetaList by position, so an
                // exercise whose cell was dropped for a blank refPath shifts the pairing; cells
                // past the meta list's size are not added.
                woGroup.exerciseMetaList?.apply {//exercise rest
                    this.forEachIndexed { index, exerciseMeta ->
                        val currentCellAtIndex =
                            groupedUserRepCellArr.getOrNull(index) as WorkoutUserRepCell?
                        if (currentCellAtIndex != null) {
                            advanceModeCells.add(currentCellAtIndex)
                            // No rest footer or separator after the last meta entry; the last
                            // exercise's rest is added once after the group body, below the rows.
                            if (index != lastIndex) {
                                // Rest shows only when some value is positive, yet the label joins
                                // all values including zeros. Example: [0, 30, 45] gives "0 - 30 -
                                // 45".
                                val exerciseRest = exerciseMeta.rest?.filter { it > 0 }
                                if (!exerciseRest.isNullOrEmpty()) {
                                    val restLabel =
                                        exerciseMeta.rest?.joinToString(" - ").toString()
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
                advanceModeCells.addAll(groupedUserRepCellArr)
            }

            if (woGroup.restAfter == RestAfter.SET.value) {
                // rest between sets
                if (woGroup.rest?.any { it > 0 } == true) {
                    advanceModeCells.add(
                        WorkoutDetailCardFooterCell(
                            label = woGroup.rest?.joinToString(" - ").toString(),
                            showRestLabel = hasRestAfterCircuit,
                            restAfterLastLabel = if (hasRestAfterCircuit) "${app.getString(R.string.inbetween)} $setLabel" else ""
                        )
                    )
                }
            } else if (woGroup.restAfter == RestAfter.EXERCISE.value) {
                val lastExerciseMeta = woGroup.exerciseMetaList?.lastOrNull()
                val exRest = lastExerciseMeta?.rest?.filter { it > 0 }
                // Mirrors the in-loop rule: the last exercise's rest needs a positive value, and
                // gets a separator first because the loop left none after the last row.
                if (!exRest.isNullOrEmpty()) {
                    // exercise separator for the last exercise rest
                    advanceModeCells.add(WorkoutDetailExerciseSeparatorCell(null))
                    advanceModeCells.add(
                        WorkoutDetailCardFooterCell(
                            label = woGroup.exerciseMetaList?.lastOrNull()?.rest?.joinToString(" - ")
                                .toString(),
                            showRestLabel = hasRestAfterCircuit,
                            restAfterLastLabel = if (hasRestAfterCircuit) "${app.getString(R.string.inbetween)} $setLabel" else ""
                        )
                    )
                }
            }
            // Same condition as hasRestAfterCircuit, checked again for the closing circuit-rest
            // footer.
            if (woGroup.restAfterCircuitEnable == true && woGroup.restAfterCircuit?.filter { it > 0 }
                    ?.isNotEmpty() == true) {
                // Always uses the singular label, so "after last" reads as one round or set
                // whatever the count.
                val restAfterLastLabelForSeparatorFooter = "after last $lastSetLabel"
                advanceModeCells.add(
                    WorkoutDetailCardFooterCell(
                        label = woGroup.restAfterCircuit?.joinToString(" - ").toString(),
                        showRestLabel = false,
                        hideSeparatorFooter = true,
                        restAfterLastLabel = restAfterLastLabelForSeparatorFooter
                    )
                )
            }

            // Mark the group's last exercise row and close the group card
            advanceModeCells.lastOrNull()?.let {
                // Only flagged when the group's final cell is a row; any rest footer added after
                // it leaves the flag unset.
                if (it is WorkoutUserRepCell) {
                    it.setLastGroupIndex(true)
                }
            }
            // Each group, and the whole list, is wrapped by these 30dp separators, so n groups
            // give n + 1 separators.
            advanceModeCells.add(WorkoutDetailCardSeperatorCell(R.dimen.dimen_30))
        }
        return advanceModeCells
    }

}
