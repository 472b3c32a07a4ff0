package com.seltafen.fitness.modules.workout

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DimenRes
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.core.ExerciseData
import com.seltafen.repository.platform.data.domain.TrackerInputType
import java.util.Date

/** A blank space between cards, [height] a dimension resource. */
data class WorkoutDetailCardSeperatorCell(@DimenRes val height: Int) : Cell

/** The divider between a group's exercises: an optional note (such as the rest) and the line that joins them. */
data class WorkoutDetailExerciseSeparatorCell(val notes: String?, val showVerticalLine: Boolean = true) : Cell

/** A cardio workout's length in minutes, with a word after it. */
data class CardioDurationCell(val duration: Int, val suffix: String?, val hideVerticalBar: Boolean) : Cell

/** The header of a workout logged by hand: when it was done and the effort felt (RPE 1 to 10). */
data class ManualWorkoutHeaderCell(val name: String?, val desc: String?, val time: Date?, val feedback: Int?) : Cell

/**
 * An exercise card of a workout group: the exercise [exerciseRef] at [exerciseIndex] of group
 * [groupIndex] with its prescribed values, whether it offers alternates (and one is chosen) or is
 * the chosen one among alternates.
 */
data class WorkoutDetailCardExerciseCell(
    val exerciseRef: String,
    val name: String?,
    val thumbnail: String?,
    val side: String?,
    val primaryValue: String?,
    val primaryNotation: String?,
    val secondaryValue: String?,
    val secondaryNotation: String?,
    val groupIndex: Int,
    val exerciseIndex: Int = 0,
    val label: String = "",
    val showTopBar: Boolean = false,
    val showBottomBar: Boolean = false,
    val showAlts: Boolean = false,
    val showInfo: Boolean = true,
    var showAltSelected: Boolean = false,
    var showSelected: Boolean = false
) : Cell, Parcelable {
    /** Exercise [data] as a card of group [groupIndex], without its values. */
    constructor(data: ExerciseData, groupIndex: Int) : this(
        data.refPath.orEmpty(), data.exWrap.exDetail.nameLocalized, data.exWrap.exDetail.thumbnail,
        data.exMeta.side ?: data.exWrap.exDetail.side, null, null, null, null, groupIndex
    )

    /**
     * The write order must match createFromParcel: the nine strings with label last, then the two
     * ints, then the six flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(exerciseRef, name, thumbnail, side, primaryValue, primaryNotation, secondaryValue, secondaryNotation, label)
            .forEach(parcel::writeString)
        parcel.writeIntArray(intArrayOf(groupIndex, exerciseIndex))
        parcel.writeBooleanArray(booleanArrayOf(showTopBar, showBottomBar, showAlts, showInfo, showAltSelected, showSelected))
    }

    /**
     * The parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field every
     * Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<WorkoutDetailCardExerciseCell> {
        override fun createFromParcel(parcel: Parcel): WorkoutDetailCardExerciseCell {
            // The nine strings, in the order writeToParcel wrote them.
            val s = List(9) { parcel.readString() }
            // writeToParcel always writes both arrays, so they are never null here.
            val i = parcel.createIntArray()!!
            val b = parcel.createBooleanArray()!!
            // exerciseRef and label are written from non-null fields. label is read last (s[8])
            // but goes after the indices in the constructor.
            return WorkoutDetailCardExerciseCell(
                s[0]!!, s[1], s[2], s[3], s[4], s[5], s[6], s[7], i[0], i[1], s[8]!!, b[0], b[1], b[2], b[3], b[4], b[5]
            )
        }

        /**
         * Every element of the new array is null.
         */
        override fun newArray(size: Int) = arrayOfNulls<WorkoutDetailCardExerciseCell>(size)
    }
}

/**
 * One set in the rep/weight editor: its values in the user's units, how each is entered, shown and
 * turned back into server units, the alternates it may switch to and its deletion state.
 */
data class RepWeightEditCell(
    val refType: String,
    val groupType: String?,
    val setIndex: Int,
    var primaryValue: Double,
    val primaryInputType: TrackerInputType,
    val primaryUnit: String,
    val primaryToServerValue: ((Double) -> Double)?,
    val primaryFormatter: (Double) -> String,
    val primaryNumberInput: Pair<NumberInput?, NumberInput?>,
    var secondaryValue: Double,
    val secondaryInputType: TrackerInputType?,
    val secondaryUnit: String?,
    val secondaryToServerValue: ((Double) -> Double)?,
    val secondaryFormatter: ((Double) -> String)?,
    val secondaryNumberInput: Pair<NumberInput?, NumberInput?>,
    val isDiffAltSelected: Boolean,
    val altExercises: List<ExerciseData>?,
    var selectedAltExercise: ExerciseData?,
    val markedForDeletion: Boolean,
    val stateDisabled: Boolean
) : Cell

/** The footer of a workout card: the rest [label], shown when [showRestLabel], and the rest after the last set. */
data class WorkoutDetailCardFooterCell(
    val label: String,
    val showRestLabel: Boolean,
    val hideSeparatorFooter: Boolean = false,
    val restAfterLastLabel: String = ""
) : Cell

/** The input of one tracked value after an exercise: its limits, unit and the value (and sub-value) chosen. */
data class ExerciseTrackerCell(
    val id: String,
    val notation: String,
    val unit: String,
    val trackerInputType: TrackerInputType,
    val hasSubValue: Boolean,
    val valueNumberInput: NumberInput,
    var selectedValue: Int,
    val subValueNumberInput: NumberInput?,
    var selectedSubValue: Int?
) : Cell
