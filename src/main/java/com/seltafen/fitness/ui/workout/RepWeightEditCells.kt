package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.support.utils.getMinuteSecond
import com.seltafen.fitness.ui.cell.Cell

/** An exercise the rep/weight editor's picker offers: its exercise id and name. */
data class LogExerciseSpinnerCell(val id: String, val name: String)

/** The editor's title picker: the exercise all sets are logged for, among the [alternatives]. */
data class RepWeightExerciseTitleCell(
    val alternatives: MutableList<LogExerciseSpinnerCell>,
    val selectedAlt: LogExerciseSpinnerCell,
    val markedForDeletion: Boolean
) : Cell

/** The editor's "add a set" row. */
data class ExerciseRepsAddNewCell(val markedForDeletion: Boolean) : Cell

/** [duration] seconds as an exercise's length: "5 min", or "5:30 min" with seconds over. */
fun formatMinutesOfExercise(duration: Int): String =
    "${if (duration % 60 == 0) (duration / 60).toString() else getMinuteSecond(duration)} min"
