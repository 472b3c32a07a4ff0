package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.cast
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.listify
import com.seltafen.repository.platform.data.common.stringify

/**
 * A user's logs of one workout on one day (users/{userId}/workoutDayWise/{dayWiseId}): [log] holds each
 * exercise's sets under "<exercise refPath>:group<groupIndex>[:<repeat>]"; [completed] of [exCount]
 * exercises are done, burning [calories] (kcal) in [duration] seconds.
 */
data class WorkoutDayWise(
    var log: HashMap<String, ArrayList<WorkoutLog>>? = null,
    var workoutId: String? = null,
    var plan_id: String? = null,
    var type: String? = null,
    var completed: Int = 0,
    var exCount: Int = 0,
    var calories: Double = 0.0,
    var duration: Int = 0
) : Model() {
    /** The completed sets of the log that name their exercise and tracker, by "<exerciseId>:<tracker key>". */
    fun completedSetsByTracker(): Map<String, List<WorkoutLog>> = log?.values?.flatten()
        ?.filter { it.completed && it.eid != null && it.ref_type != null }
        ?.groupBy { "${it.eid}:${it.ref_type}" }.orEmpty()

    /**
     * Writes the server's field names, e.g. workout_id and ex_count. A null log is written as
     * null, and each set goes through WorkoutLog.toMap, so the map holds only plain values.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "log" to log?.mapValues { (_, logs) -> logs.map { it.toMap() } },
        "workout_id" to workoutId,
        "plan_id" to plan_id,
        "type" to type,
        "completed" to completed,
        "ex_count" to exCount,
        "calories" to calories,
        "duration" to duration
    )

    companion object {
        // Reads what toMap writes. A log that is not a map gives a null log. Inside it, a group
        // that is not a list becomes an empty list, and a set that is not a map is left out. Every
        // default passed to intify and doublify is non-null, so their result is never null and the
        // !! cannot throw.
        fun parse(map: Map<String, Any?>) = WorkoutDayWise(
            log = map["log"].cast<Map<String, Any?>>()?.mapValuesTo(HashMap()) { (_, logs) ->
                ArrayList(logs.listify { it.cast<Map<String, Any?>>()?.let(WorkoutLog::parse) }.orEmpty())
            },
            workoutId = map["workout_id"].stringify(null),
            plan_id = map["plan_id"].stringify(null),
            type = map["type"].stringify(null),
            completed = map["completed"].intify(0)!!,
            exCount = map["ex_count"].intify(0)!!,
            calories = map["calories"].doublify(0.0)!!,
            duration = map["duration"].intify(0)!!
        )
    }
}

/**
 * One logged set: [value1] is the primary value and [value2] the secondary one, in server units, for the
 * tracker key [ref_type] of exercise [eid]. Older logs hold them in [value], [duration] (seconds) and [weight].
 */
data class WorkoutLog(
    var completed: Boolean = false,
    var ref_type: String? = null,
    var value1: Double? = null,
    var value2: Double? = null,
    var eid: String? = null,
    var name: String? = null,
    var value: Int = 0,
    var duration: Double = 0.0,
    var weight: Double = 0.0
) : Model() {
    /**
     * Uses the same keys that parse reads, so a set keeps its fields through a write and a read.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "completed" to completed, "ref_type" to ref_type, "value1" to value1, "value2" to value2, "eid" to eid,
        "name" to name, "value" to value, "duration" to duration, "weight" to weight
    )

    companion object {
        // Absent or unreadable fields take the constructor's defaults, except value1 and value2,
        // which stay null. A "completed" stored as the text "true" or "false" is read too.
        fun parse(map: Map<String, Any?>) = WorkoutLog(
            completed = map["completed"].boolify(false)!!,
            ref_type = map["ref_type"].stringify(null),
            value1 = map["value1"].doublify(null),
            value2 = map["value2"].doublify(null),
            eid = map["eid"].stringify(null),
            name = map["name"].stringify(null),
            value = map["value"].intify(0)!!,
            duration = map["duration"].doublify(0.0)!!,
            weight = map["weight"].doublify(0.0)!!
        )
    }
}
