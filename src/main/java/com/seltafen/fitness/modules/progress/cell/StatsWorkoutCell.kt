package com.seltafen.fitness.modules.progress.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * The workout stats of a range: [completedWorkout] of the [workoutGoal] (0 without a goal), and the
 * calories (kcal) and duration (seconds) a day on average.
 */
class StatsWorkoutCell(
    val workoutGoal: Int,
    val completedWorkout: Int,
    val completedCalories: Double,
    val completedDuration: Double
) : Cell
