package com.seltafen.repository.data

import com.seltafen.repository.platform.data.domain.EMOM_TYPE
import com.google.firebase.Timestamp
import com.seltafen.fitness.support.common.Model
import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.cast
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.listify
import com.seltafen.repository.platform.data.common.localized
import com.seltafen.repository.platform.data.common.stringify
import java.util.Date

/** A workout document (workouts/{workoutId}), read: its groups of exercises and its media. */
class Workout(val id: String?, data: Map<String, Any?>) : Model() {
    val nameLocalized = data.localized("name")
    val thumbnail = data["thumbnail"].stringify(null)
    // The workout's kind, a HomeDataUtils.WorkoutTypes value ("cardio" for a cardio workout)
    val type = data["type"].stringify(null)
    val subType = data["sub_type"].stringify(null)
    val isSingleVideo = data["single_video"].boolify(null)
    /**
     * Each group map becomes a WOGroup, read once here.
     */
    val wOGroups = data["groups"].listify { it.cast<Map<String, Any?>>()?.let(::WOGroup) }
    val media = data["media"].listify { it.cast<Map<String, Any?>>()?.let(::Media) }
    /**
     * Null when absent or not a map.
     */
    val mediaBGOff = data["media_bg_off"].cast<Map<String, Any?>>()?.let(::Media)
    // A cardio workout's length, in seconds
    val duration = data["duration"].intify(null)
    // A workout logged by hand (it has no groups): what was done, when (a timestamp or epoch milliseconds)
    // and the effort felt, an RPE of 1 to 10
    val description = data["description"].stringify(null)
    /**
     * A Timestamp and epoch milliseconds both become a Date; for example, 86_400_000 is one day
     * after the epoch. Anything else gives null.
     */
    val time = data["time"].let { (it as? Timestamp)?.toDate() ?: (it as? Number)?.let { ms -> Date(ms.toLong()) } }
    val feedback = data["feedback"].intify(null)
}

/**
 * A group of a workout: its exercises, done for a number of sets (rounds), and its rests, each a list of
 * seconds then minutes. Groups compare by identity, so two alike groups stay apart.
 */
class WOGroup(data: Map<String, Any?>) : Model() {
    val type = data["type"].stringify(null)
    /**
     * Unlike the other fields this is mutable, so setSets can change the count after reading.
     */
    private var setCount = data["sets"].intify(null)
    val restAfter = data["rest_after"].stringify(null)
    val rest = data["rest"].listify { it.intify(null) }
    val restAfterCircuitEnable = data["rest_after_circuit_enable"].boolify(null)
    val restAfterCircuit = data["rest_after_circuit"].listify { it.intify(null) }
    // Seconds
    val duration = data["duration"].intify(null)
    val notes = data["notes"].stringify(null)
    /**
     * Matched to an EMOM_TYPE name ignoring case. An unknown value gives null.
     */
    val emomType = data["emom_type"].stringify(null)?.let { t -> EMOM_TYPE.values().firstOrNull { it.name.equals(t, true) } }
    val exerciseMetaList = data["exercises"].listify { it.cast<Map<String, Any?>>()?.let(::ExerciseMeta) }

    fun sets(): Int? = setCount

    /**
     * Changes only the count held here; the stored workout is untouched.
     */
    fun setSets(sets: Int) {
        setCount = sets
    }
}

/**
 * One exercise of a group as the workout prescribes it: the exercise document at [refPath], what it
 * tracks, its values (server units) and its alternates' exercise ids. Metas compare by identity, so an
 * exercise repeated in a group keeps its place. [data] holds the fields as stored.
 */
class ExerciseMeta(val data: Map<String, Any?>) : Model() {
    /**
     * Null when the meta names no exercise document.
     */
    val refPath = data["ref_path"].stringify(null)
    val ref_type = data["ref_type"].stringify(null)
    val track = data["track"].listify { it.stringify(null) }
    // The repetition type of the primary values, and of the secondary ones (type2, or the older weight_type)
    val type = data["type"].stringify(null)
    val type2 = data["type2"].stringify(null)
    val weight_type = data["weight_type"].stringify(null)
    val values = data["values"].listify { it.doublify(null) }
    val male1 = data["male1"].listify { it.doublify(null) }
    val female1 = data["female1"].listify { it.doublify(null) }
    val weights = data["weights"].listify { it.doublify(null) }
    val male2 = data["male2"].listify { it.doublify(null) }
    val female2 = data["female2"].listify { it.doublify(null) }
    val side = data["side"].stringify(null)
    val rest = data["rest"].listify { it.intify(null) }
    val alternatesList = data["alternates"].listify { it.stringify(null) }
}

/** A workout's video: its [type] and url. */
class Media(data: Map<String, Any?>) : Model() {
    val type = data["type"].stringify(null)
    /**
     * Private, so callers reach it only through resolveUrlWorkout.
     */
    private val url = data["url"].stringify(null)

    /** Hands this media and its playable url, the stored one, to [callback]. */
    fun resolveUrlWorkout(callback: (Media, String?) -> Unit) = callback(this, url)
}
