package com.seltafen.fitness.ui.workout

import android.app.Application
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.core.ExerciseData
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.data.ExInfo
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.Media
import com.seltafen.repository.data.WOGroup
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.data.WorkoutSetType
import com.seltafen.repository.platform.data.domain.EMOM_TYPE
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys

/** A card of the live workout: set [setIndex] (from 1) of group [woGroup]. */
abstract class BaseExCell(val woGroup: WOGroup, val setIndex: Int) : Cell {
    val isAmrap: Boolean get() = woGroup.type == WorkoutSetType.AMRAP.value
    val isEmom: Boolean get() = woGroup.type == WorkoutSetType.EMOM.value
    /**
     * Null outside EMOM. An EMOM group that names no type counts as PER_EX.
     */
    val emomType: EMOM_TYPE? get() = if (isEmom) woGroup.emomType ?: EMOM_TYPE.PER_EX else null
    /** Seconds each EMOM interval lasts: the group's duration, a minute when it names none. */
    val emomDuration: Int get() = woGroup.duration ?: 60
    var startTime = 0L
    var endTime = 0L
    var isFocused = false
        private set

    fun setFocused(focused: Boolean) {
        isFocused = focused
    }
}

/**
 * Exercise [exerciseMeta] at [exerciseIndex] of group [groupIndex], set [set]; [exerciseSubIndex]
 * counts earlier repeats of the same exercise in the group. An alternate chosen with [switchAlt]
 * takes its place in [exMeta] and [exWrap].
 */
class ExerciseCell(
    val app: Application,
    val group: WOGroup,
    val groupIndex: Int,
    val exerciseIndex: Int,
    set: Int,
    var exerciseWrap: ExerciseWrap?,
    exerciseMeta: ExerciseMeta,
    exerciseSubIndex: Int
) : BaseExCell(group, set) {
    val exercise: ExerciseMeta = exerciseMeta
    val exerciseRepeatIndex = exerciseSubIndex
    var showBottomBar = true
    var currentSet = set
    var exerciseLog: WorkoutLog? = null
    var collectiveLogs: ArrayList<WorkoutLog>? = null
    var perSideIndex = 1
    var alternateExerciseList: List<ExerciseData>? = null
        private set
    private var alternate: ExerciseData? = null

    /**
     * A set with no log yet counts as not complete.
     */
    val isComplete: Boolean get() = exerciseLog?.completed == true
    val isFirstExerciseInGroup: Boolean get() = exerciseIndex == 0
    /**
     * Zero when the group names no duration.
     */
    val amrapDuration: Int get() = group.duration ?: 0
    val exTrackerPrimary: ExTracker get() = ExTracker.getExTrackerPrimary(app, exMeta())
    val exTrackerSecondary: ExTracker? get() = ExTracker.getExTrackerSecondary(app, exMeta())
    val isPrimaryDuration: Boolean get() = ExTracker.getPrimaryType(exMeta()) == ExerciseTypeKeys.DURATION.value
    /** The seconds this set lasts, as the exercise prescribes them (per set, or one value for all). */
    val duration: Int get() = exMeta().values?.let { it.getOrNull(currentSet - 1) ?: it.firstOrNull() }?.toInt() ?: 0

    /**
     * A chosen alternate's meta wins over the exercise's own, so trackers, duration and the info
     * sheet follow the alternate.
     */
    fun exMeta(): ExerciseMeta = alternate?.exMeta ?: exercise

    /**
     * The alternate's wrap when one is chosen, else this cell's wrap, which may be null.
     */
    fun exWrap(): ExerciseWrap? = alternate?.exWrap ?: exerciseWrap

    /**
     * Checks the exercise's own list, so an alternate in place does not change the answer.
     */
    fun hasAlternates(): Boolean = !exercise.alternatesList.isNullOrEmpty()

    /** The day-wise log key: "<refPath>:group<groupIndex>[:<repeat>]". */
    fun logKey(): String = "${exercise.refPath}:group$groupIndex" + if (exerciseRepeatIndex > 0) ":$exerciseRepeatIndex" else ""

    fun setAlternateExerciseList(list: List<ExerciseData>?) {
        alternateExerciseList = list
    }

    /** Shows the alternate at [ref] (the exercise's own ref brings it back), one of its alternates or one already read. */
    fun switchAlt(ref: String) {
        // The list already read comes first. Without it, the only choice is one built from the
        // cached data for [ref], with its ref_path set to [ref]. Null when neither is there.
        val choices = alternateExerciseList
            ?: ExerciseRepository.getCachedData(ref)?.let { listOf(ExerciseData(ExerciseMeta(exercise.data + ("ref_path" to ref)), it)) }
        // A ref that is the exercise's own, or that is among no choices, clears the alternate.
        alternate = choices?.firstOrNull { it.refPath == ref }?.takeIf { ref != exercise.refPath }
        // The entry for this group and position is dropped first, so the map never keeps an
        // alternate that is no longer shown.
        ExerciseRepository.altSelectMap.remove(groupIndex to exerciseIndex)
        alternate?.let { ExerciseRepository.altSelectMap[groupIndex to exerciseIndex] = it }
    }
}

/** The rest of [seconds] and [minutes] after set [set] of [woGroup]; [isLastRest] ends the set. */
class RestCell(woGroup: WOGroup, val seconds: Int, val minutes: Int, set: Int, val isLastRest: Boolean) :
    BaseExCell(woGroup, set)

/** The sets last logged for an exercise, under "<exerciseId>:<tracker key>" [exInfoId]. */
class ExerciseHistoryCell(val exInfoId: String, val exName: String, val exInfo: ExInfo) : Cell

/** A video to cast: its [type], url and, for Vimeo, the stream a receiver can play. */
class ChromecastPlayableVideo(val type: String, val mediaUrl: String, var vimeoPlayableVideo: String?)

/** A media with the url it resolved to. */
class ResolvedMediaModel(val media: Media, val resolvedUrl: String?)
