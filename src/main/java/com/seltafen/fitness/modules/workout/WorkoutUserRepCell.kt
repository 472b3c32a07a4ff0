/*
 * Cell for one exercise entry in a workout. It holds primary and secondary value and notation,
 * logged pair lists and group placement. The value, notation and lastGroupIndex fields are var, so
 * changing them after creation also changes this data class's equals and hashCode.
 */
package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.WOGroup

/**
 * exerciseRef, groupIndex and the three lists must be passed. group, exIndexInGroup and the
 * boolean flags default to null, zero or false.
 */
data class WorkoutUserRepCell(
    val thumbnail: String?,
    val name: String?,
    val exerciseType: String?,
    var primaryValue: String?,
    var primaryNotation: String?,
    var secondaryValue: String?,
    var secondaryNotation: String?,
    val suffix: String?,
    val exerciseRef: String,
    val primaryLoggedPairs: List<Pair<String, String>>,
    val secondaryLoggedPairs: List<Pair<String, String>>,
    val altNames: List<String>,   // Alternatives
    val groupIndex: Int,
    var lastGroupIndex: Boolean = false,
    val group: WOGroup? = null,
    val exIndexInGroup: Int = 0,
    val advanceMode: Boolean = false,
    val hasHistory: Boolean = false,
    val hasAlts: Boolean = false,
    val isComplete: Boolean = false
) : Cell
