package com.seltafen.repository.data

/** A group's type as the workout names it, and how the group's sets and tag show. */
enum class ExerciseTypeWo(val value: String, private val config: SegmentConfig) {
    /**
     * Only the default type counts sets. The other types count rounds and show their type as a
     * tag.
     */
    DEFAULT("default", SegmentConfig(isSet = true, showsTag = false)),
    CIRCUIT("circuit", SegmentConfig(isSet = false, showsTag = true)),
    AMRAP("amrap", SegmentConfig(isSet = false, showsTag = true)),
    EMOM("emom", SegmentConfig(isSet = false, showsTag = true));

    fun segmentConfig() = config

    companion object {
        /**
         * Null for a value not listed here. The match is case-sensitive.
         */
        fun from(value: String) = values().firstOrNull { it.value == value }
    }
}

/** The group types, as the code that checks a group's type names them. */
typealias WorkoutSetType = ExerciseTypeWo

/** [isSet]: the group counts sets rather than rounds; [showsTag]: the group's type shows as a tag. */
class SegmentConfig(@get:JvmName("isSetValue") val isSet: Boolean, val showsTag: Boolean) {
    /**
     * The property's getter is renamed so that it and this function don't clash on the JVM.
     */
    fun isSet() = isSet
}
