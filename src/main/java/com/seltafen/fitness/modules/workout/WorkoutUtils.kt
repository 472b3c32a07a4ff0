package com.seltafen.fitness.modules.workout

import android.app.Application
import com.seltafen.fitness.support.extension.ifZero
import com.seltafen.fitness.support.utils.getMinuteSecond
import com.seltafen.repository.components.AggregateWrap
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.data.ExerciseMax

object WorkoutUtils {
    /** The level of an RPE feedback (1 to 10): 1 light (up to 4), 2 moderate (up to 7), 3 hard. */
    fun getFeedbackValue(feedback: Int): Int = when {
        // 4 gives 1, 5 gives 2 and 8 gives 3. Values outside 1 to 10 still land: 0 gives 1 and 11
        // gives 3.
        feedback <= 4 -> 1
        feedback <= 7 -> 2
        else -> 3
    }

    /** A rest stored as [seconds, minutes], as "m:ss": [0, 2] is "2:00". */
    fun restTime(rest: List<Int>?): String = getMinuteSecond(rest.orEmpty().let { it.getOrElse(0) { 0 } + it.getOrElse(1) { 0 } * 60 })

    /**
     * The best primary and secondary values of the completed sets of [wrap] (id "<dayId>:..."), by
     * "<exerciseId>:<tracker key>", for the exercise aggregate of its day; null without any. Older
     * sets count their value, duration and weight.
     */
    fun populateExerciseAggregate(app: Application, wrap: WorkoutDayWiseWrap): AggregateWrap? {
        // A wrap without an id gives no aggregate.
        val dayId = wrap.id?.substringBefore(':') ?: return null
        // No completed sets gives null, not an empty aggregate.
        val sets = wrap.dayWise.completedSetsByTracker().takeIf { it.isNotEmpty() } ?: return null
        return AggregateWrap(dayId, sets.mapValues { (key, logs) ->
            val duration = ExTracker.getTrackerType(app, key.substringAfter(':').substringBefore("_w_")) is ExTracker.Duration
            ExerciseMax(
                logs.maxOf { log -> log.value1.ifZero { if (duration) log.duration else log.value.toDouble() } },
                logs.maxOf { log -> log.value2.ifZero { log.weight } }
            )
        })
    }
}
