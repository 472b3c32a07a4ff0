package com.seltafen.fitness.modules.workout

/** The input limits of a tracked value: its [min], [max] and the [step] it moves by. */
data class NumberInput(val min: Int, val max: Int, val step: Double)

/** How an exercise's prescribed values apply to its sets, as its `type` (and `type2`) names it. */
enum class ExerciseRepetitionsType(val value: String) {
    /**
     * Each value is matched against the stored string, so it cannot change without changing the
     * data.
     */
    FIXED("fixed"),
    RANGE("range"),
    PERSET("perset")
}

/** The older `ref_type` of an exercise that tracks reps with a weight. */
enum class ExerciseType(val value: String) {
    REPS_W_WEIGHT("reps_w_weight")
}

/** When a group rests, as its `rest_after` names it: after each set (round) or after each exercise. */
enum class RestAfter(val value: String) {
    /**
     * A group rests after each exercise only when its rest_after is "exercise", and only then gets
     * rest notes.
     */
    EXERCISE("exercise"),
    SET("set")
}

/** A cardio workout's kind, as its `sub_type` names it. */
enum class CardioType(val value: String) {
    HIIT("hiit")
}

/** The rate of perceived exertion a user gives a workout, 1 to 10. */
enum class RPE(val value: Int) {
    /**
     * The top of the scale.
     */
    VALUE_10(10)
}
