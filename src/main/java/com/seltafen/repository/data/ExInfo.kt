package com.seltafen.repository.data

import com.google.firebase.Timestamp
import com.seltafen.fitness.support.common.Model
import com.seltafen.repository.platform.data.common.cast
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.listify

/** An exercise's latest logged sets, and when they were logged. */
class ExInfo(val sets: List<ExLogs>?, val date: Timestamp?) : Model() {
    companion object {
        /**
         * A date stored as anything but a Timestamp reads as null.
         */
        fun parse(map: Map<String, Any?>) = ExInfo(
            map["sets"].listify { it.cast<Map<String, Any?>>()?.let(ExLogs::parse) },
            map["date"] as? Timestamp
        )
    }
}

/** One set of an exercise's history, with the fields of a [WorkoutLog]. */
data class ExLogs(
    val value1: Double? = null,
    val value2: Double? = null,
    val value: Int? = null,
    val duration: Double? = null,
    val weight: Double? = null
) : Model() {
    companion object {
        /**
         * Each field is null when missing. "value" is read as a whole count and the others as
         * decimals.
         */
        fun parse(map: Map<String, Any?>) = ExLogs(
            map["value1"].doublify(null), map["value2"].doublify(null), map["value"].intify(null),
            map["duration"].doublify(null), map["weight"].doublify(null)
        )
    }
}

/**
 * The best values of an exercise's logged sets, in server units: [value1] primary and [value2] secondary.
 * Older aggregates hold them in [maxValue], [maxWeight] and [maxDuration] (seconds).
 */
data class ExerciseMax(
    val value1: Double? = null,
    val value2: Double? = null,
    val maxValue: Int? = null,
    val maxWeight: Double? = null,
    val maxDuration: Int? = null
) : Model()
