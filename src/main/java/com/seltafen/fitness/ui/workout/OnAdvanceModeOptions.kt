/*
 * Callbacks for advanced-mode actions: add logs, previous logs, alternates and details act on a
 * rep cell, while notes act on a header cell.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell

interface OnAdvanceModeOptions {
    fun onAddLogs(cell: WorkoutUserRepCell)
    fun onPrevLogs(cell: WorkoutUserRepCell)
    fun onAlternates(cell: WorkoutUserRepCell)
    fun onViewDetails(cell: WorkoutUserRepCell)
    fun onNotes(cell: WorkoutDetailCardHeaderCell)
}
