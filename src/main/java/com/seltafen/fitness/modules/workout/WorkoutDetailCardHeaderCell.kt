/*
 * Immutable Cell for a workout card header, where type defaults to an empty string and duration
 * and notes default to null.
 */
package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

data class WorkoutDetailCardHeaderCell(
    val setsCount: Int,
    val type: String? = "",
    val duration: Int? = null,
    val notes: String? = null
) : Cell
