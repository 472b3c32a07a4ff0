/*
 * Describes each tracked quantity of an exercise (reps, weight, duration, distance, speed, pace,
 * meters, cals, or none) with its input limits, labels, unit conversion and formatting. It also
 * picks the value to prefill for each set from today's log, the cached previous session and the
 * exercise's prescribed values. The companion turns type keys into tracker instances and builds
 * the "primary_w_secondary" log key under which logs and cached history are stored. Primary
 * trackers read value1 with value or duration as fallback, and secondary trackers read value2 with
 * weight as fallback. Display helpers format prescribed values by repetition type, and progression
 * helpers build spannable text from ExerciseMax records.
 */
package com.seltafen.fitness.modules.workout

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.progress.ProgressUtils
import com.seltafen.fitness.support.extension.ifZero
import com.seltafen.fitness.ui.R
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.localUnitSystem
import com.seltafen.repository.core.AppInfoRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.WorkoutDayWiseRepository
import com.seltafen.repository.data.ExLogs
import com.seltafen.repository.data.ExerciseMax
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.data.WorkoutLog
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys
import com.seltafen.repository.platform.data.domain.TrackerInputType
import kotlin.math.abs

/**
 * The converter, when set, is applied to stored values before they are returned or formatted, and
 * a null converter leaves values unchanged. Trackers without a second input field pass hasSubValue
 * false and a null subValueNumberInput.
 */
sealed class ExTracker(val id: String, val context: Context, val defaultValue: Double, val exMeta: ExerciseMeta?,
                       val notation: String, val unit: String, val trackerInputType: TrackerInputType,
                       val hasSubValue: Boolean, val valueNumberInput: NumberInput, val subValueNumberInput: NumberInput?,
                       val converter: ((Double) -> Double)?, val toServerValue: ((Double) -> Double)?,
                       val formatter: (Double) -> String) {

    /**
     * Passes defaultValue through the converter when there is one, so Distance's 2.0 comes back in
     * the displayed unit and Reps' 10.0 comes back as is.
     */
    fun getLocalDefaultValue(): Double {
        return this.converter?.invoke(defaultValue) ?: defaultValue
    }

    /**
     * Reps, Duration, Distance, Meters and Cals are primary; Weight, Speed, Pace and None are
     * secondary. This choice decides which log fields are read (value1 with value or duration,
     * versus value2 with weight) and which meta fields (type versus type2 or weight_type) drive
     * display.
     */
    private fun isPrimary(): Boolean {
        return when (this) {
            is Reps, is Duration, is Distance, is Meters, is Cals -> {
                true
            }
            else -> {
                false
            }
        }
    }

    private fun getPrimaryValues(): List<Double>? {
        // Requires exMeta to be non-null and throws NullPointerException otherwise, so the display
        // and prefill methods that call this need a tracker built with meta.
        val exMeta = this.exMeta!!
        val user = UserRepository.getCurrentUser()
        val gender = user?.user?.profile?.gender?.lowercase()

        // The gender is lowercased, so "Female" also matches. Female users fall back from female1
        // to male1, then to the legacy values list; everyone else goes from male1 to values.
        val primaryValues = when(gender) {
            "female" -> exMeta.female1 ?: exMeta.male1 ?: exMeta.values?.map { it.toDouble() }
            else -> exMeta.male1 ?: exMeta.values?.map { it.toDouble() }
        }

        return primaryValues?.map { converter?.invoke(it) ?: it }
    }

    /**
     * Returns the stored (unconverted) set values of the last cached session, looked up by
     * "exId:logKey". For example, exId "e1" with log key "reps_w_weight" reads entry
     * "e1:reps_w_weight". Missing exId, meta, cache, entry or sets all yield null.
     */
    private fun getPreviousPrimaryValues(exId: String?): List<Double>? {
        if (exId == null) return null
        val exMeta = this.exMeta ?: return null
        val logKey = getLogTrackerKey(exMeta)
        val cachedInfo = AppInfoRepository.getCachedExerciseInfoCopy()?.data ?: return null
        val lastInfo = cachedInfo["$exId:$logKey"] ?: return null
        val oldExLogs: List<ExLogs> = lastInfo.sets ?: return null

        // Each set reads value1, then the legacy integer value, and uses 0.0 when both are absent,
        // so the list keeps one entry per set.
        return oldExLogs.map {
            (it.value1 ?: it.value?.toDouble() ?: 0.0)
        }
    }

    /**
     * Mirrors getPreviousPrimaryValues but reads value2, then weight, per set, again returning
     * stored values that are not yet converted.
     */
    private fun getPreviousSecondaryValues(exId: String?) : List<Double>? {
        if (exId == null) return null
        val exMeta = this.exMeta ?: return null
        val logKey = getLogTrackerKey(exMeta)
        val map = AppInfoRepository.getCachedExerciseInfoCopy()?.data ?: return null
        val lastInfo = map["$exId:$logKey"] ?: return null
        val oldExLogs: List<ExLogs> = lastInfo.sets ?: return null

        return oldExLogs.map {
            (it.value2 ?: it.weight ?: 0.0)
        }
    }

    /**
     * Picks the prefill for a 1-based setIndex. A value already logged today for that set wins.
     * Otherwise the meta's repetition type decides. For example, PERSET values [12, 10, 8] give 10
     * for set 2, while set 4 falls to defaultFallback.
     */
    fun getPrimaryValue(exId: String?, setIndex: Int, logKey: String?, fallback: Double = this.converter?.invoke(defaultValue) ?: defaultValue): Double? {
        val exerciseVal = getPrimaryValues()
        // Without a repetition type the first prescribed value is returned directly, skipping
        // today's log and history.
        val repetitionType = exMeta?.type ?: return exerciseVal?.firstOrNull()
        exerciseVal ?: return null
        // logKey selects today's entries in the day-wise log; each reads value1, or value when
        // value1 is null, and is then converted.
        val currentValues = logKey?.let { logKeyTracker ->
            WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.log?.get(logKeyTracker)?.map {
                val value = it.value1 ?: it.value.toDouble()
                converter?.invoke(value) ?: value
            }
        }

        // Converted here because getPreviousPrimaryValues returns stored values.
        val previousValues = getPreviousPrimaryValues(exId)?.map { converter?.invoke(it) ?: it }
        // The fallback chain is: last non-zero value logged today, then last non-zero value from
        // the previous session, then the last prescribed value, then the fallback argument. With
        // today [10, 0] this is 10.
        val defaultFallback = currentValues?.lastOrNull { it != 0.0 } ?: previousValues?.lastOrNull { it != null && it != 0.0 } ?: exerciseVal.lastOrNull() ?: fallback
        // setIndex - 1 maps the 1-based set to the list index. A logged value is returned even
        // when it is 0.0.
        currentValues?.getOrNull(setIndex - 1)?.let { return it }
        return when {
            repetitionType == ExerciseRepetitionsType.FIXED.value -> {
                exerciseVal.firstOrNull() ?: defaultFallback
            }
            repetitionType == ExerciseRepetitionsType.RANGE.value -> {
                // For Duration in a range the upper prescribed bound (last entry) is used. Other
                // trackers follow the fallback chain, so they continue from what was last done.
                if (this is Duration) {
                    exerciseVal.lastOrNull() ?: fallback
                } else {
                    defaultFallback
                }
            }
            repetitionType == ExerciseRepetitionsType.PERSET.value -> {
                exerciseVal.getOrNull(setIndex - 1) ?: defaultFallback
            }
            else -> {
                // Unknown repetition types behave like RANGE.
                if(this is Duration) {
                    exerciseVal.lastOrNull() ?: fallback
                } else {
                    defaultFallback
                }
            }
        }
    }

    /**
     * The secondary counterpart of getPrimaryValues: female2, then male2, then weights for female
     * users, and male2, then weights otherwise. It has the same non-null exMeta requirement.
     */
    private fun getSecondaryValues(): List<Double>? {
        val exMeta = this.exMeta!!
        val user = UserRepository.getCurrentUser()
        val gender = user?.user?.profile?.gender?.lowercase()

        val secondaryValues = when(gender) {
            "female" -> exMeta.female2 ?: exMeta.male2 ?: exMeta.weights
            else -> exMeta.male2 ?: exMeta.weights
        }

        return secondaryValues?.map { converter?.invoke(it) ?: it }
    }

    /**
     * Unlike getPrimaryValue, this never returns null, and its repetition type comes from type2 or
     * weight_type rather than type. It also tries the previous session's same set before the other
     * fallbacks.
     */
    fun getSecondaryValue(exId: String?, setIndex: Int, logKey: String?, fallback: Double = this.converter?.invoke(defaultValue) ?: defaultValue): Double {
        val exerciseVal = getSecondaryValues()

        // Determine reference key: new key -> old key -> null
        val refKey = exMeta?.type2?.takeIf { it.isNotEmpty() } ?: exMeta?.weight_type

        // Today's entries read value2, or weight when value2 is null, then pass through the
        // converter.
        val currentValues = logKey?.let { refTypeId ->
            WorkoutDayWiseRepository.getLocalCopy()?.dayWise?.log?.get(refTypeId)?.map {
                val v = it.value2 ?: it.weight
                converter?.invoke(v) ?: v
            }
        }

        val previousValues = getPreviousSecondaryValues(exId)?.map{ converter?.invoke(it) ?: it }

        // The previous session's value for the same set is taken whenever that index exists, even
        // if it is 0.0. For example, previous [20, 22, 0] gives 0.0 for set 3. Only when that
        // index is missing does the chain move to today's last non-zero value and later fallbacks.
        val defaultFallback = previousValues?.getOrNull(setIndex - 1) ?: currentValues?.lastOrNull { it != 0.0 } ?: previousValues?.lastOrNull { it != null && it != 0.0 } ?: exerciseVal?.lastOrNull() ?: fallback

        // A value logged today for this set still overrides defaultFallback.
        currentValues?.getOrNull(setIndex - 1)?.let { return it }
        return when {
            // Meta with prescribed values but no reference key uses the first prescribed value.
            refKey == null && !exerciseVal.isNullOrEmpty() -> exerciseVal.firstOrNull() ?: defaultFallback
            // With no prescribed values at all, the repetition type is irrelevant and the fallback
            // chain decides.
            exerciseVal == null -> defaultFallback
            refKey == ExerciseRepetitionsType.FIXED.value -> {
                exerciseVal.firstOrNull() ?: defaultFallback
            }
            refKey == ExerciseRepetitionsType.RANGE.value -> {
                defaultFallback
            }
            refKey == ExerciseRepetitionsType.PERSET.value -> {
                exerciseVal.getOrNull(setIndex - 1) ?: defaultFallback
            }
            else -> {
                defaultFallback
            }
        }
    }

    /**
     * Returns the summary of prescribed values (for example "8 - 12") with this tracker's unit. It
     * needs non-null exMeta.
     */
    fun groupDisplayValue(): Pair<String?, String> {
        return groupDisplayValueGetPair(this, this.isPrimary())
    }

    /**
     * Returns the prescribed value for one set as text and unit. It returns null for a secondary
     * tracker whose value is zero.
     */
    fun getSingleDisplayValue(setIndex: Int): Pair<String, String>? {
        return getSingleDisplayValueGetPair(this, setIndex, this.isPrimary())
    }

    /**
     * Turns logged sets into (text, unit) pairs. ref_type is split on "_w_", so "reps_w_weight"
     * gives main "reps" and sub "weight". A primary tracker formats with the main type's tracker
     * and a secondary one with the sub type's tracker. Entries without ref_type, or secondary
     * entries without a sub type, are dropped.
     */
    fun getLoggedDisplayPairs(logList: ArrayList<WorkoutLog>?): List<Pair<String, String>> {
        logList ?: return emptyList()

        return logList.mapNotNull {
            val refType = it.ref_type ?: return@mapNotNull null
            val split = refType.split("_w_")
            val mainType = split.firstOrNull() ?: return@mapNotNull null
            val subType = split.getOrNull(1)
            val trackerType = if (this.isPrimary()) {
                getTrackerType(context, mainType)
            } else {
                getTrackerType(context, subType ?: return@mapNotNull null)
            }
            var primaryValue = if (this.isPrimary()) {
                it.value1
            } else {
                it.value2
            } ?: 0.0

            // A zero value1/value2 falls back to the older fields: duration for Duration and value
            // for other primary trackers, or weight for secondary ones. The is-Duration test
            // checks this tracker, not trackerType.
            if (primaryValue == 0.0) {
                primaryValue = if (this.isPrimary()) {
                    if (this is Duration) it.duration.toDouble() else it.value.toDouble()
                } else {
                    it.weight
                }
            }

            // Conversion, formatting and unit come from the tracker resolved from the log's type;
            // only the "-" placeholder uses this tracker's unit.
            val localValue = trackerType.converter?.invoke(primaryValue) ?: primaryValue
            if (localValue == 0.0) {
                Pair("-", this.unit)
            } else {
                Pair(trackerType.formatter(localValue), trackerType.unit)
            }
        }
    }

    /**
     * The same field fallback as getLoggedDisplayPairs, but for one history set formatted with
     * this tracker itself. Missing legacy fields count as 0.0, and a zero result is shown as "-".
     */
    fun getValueFromHistory(exLog: ExLogs): Pair<String, String> {
        var primaryValue = if (this.isPrimary()) {
            exLog.value1
        } else {
            exLog.value2
        } ?: 0.0

        if (primaryValue == 0.0) {
            primaryValue = if (this.isPrimary()) {
                when (this) {
                    is Duration -> {
                        exLog.duration?.toDouble() ?: 0.0
                    }
                    else -> {
                        exLog.value?.toDouble() ?: 0.0
                    }
                }
            } else {
                exLog.weight ?: 0.0
            }
        }

        val localValue = converter?.invoke(primaryValue) ?: primaryValue
        return if (localValue == 0.0) {
            Pair("-", this.unit)
        } else {
            Pair(formatter(localValue), unit)
        }
    }

    /**
     * Returns the start and end values as stored, unconverted, plus text for their absolute
     * difference. For example, Reps with start value1 0 and maxValue 8, and end value1 12, gives
     * 8.0, 12.0 and "4 reps". Reps, Weight and Duration fall back to the legacy max fields through
     * ifZero; the other trackers use value1 or value2 only.
     */
    fun getTrackerChangeInValueSpanForExProgression(startMax: ExerciseMax, endMax: ExerciseMax) : Triple<Double, Double, SpannableString> {
        var initialValue = 0.0
        var finalValue = 0.0
        var valueText = "0"
        var textWithUnit = SpannableString("")
        if (this is Reps) {
            initialValue = startMax.value1.ifZero { startMax.maxValue?.toDouble() ?: 0.0 }
            finalValue = endMax.value1.ifZero { endMax.maxValue?.toDouble() ?: 0.0 }
            val newVal = (abs(finalValue - initialValue)).let{ converter?.invoke(it) ?: it }
            val formattedValue = formatter(newVal)
            valueText = if (formattedValue != "0") formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else if (this is Weight) {
            initialValue = startMax.value2.ifZero { startMax.maxWeight?.toDouble() ?: 0.0 }
            finalValue = endMax.value2.ifZero { endMax.maxWeight?.toDouble() ?: 0.0 }
            val newVal = (abs(finalValue - initialValue)).let{ converter?.invoke(it) ?: it }
            val formattedValue = formatter(newVal)
            valueText = if (formattedValue != "0") formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText," ", unit))
        } else if (this is Duration) {
            initialValue = startMax.value1.ifZero { startMax.maxDuration?.toDouble() ?: 0.0 }
            finalValue = endMax.value1.ifZero { endMax.maxDuration?.toDouble() ?: 0.0 }
            // The duration difference is truncated to Int and rendered by
            // ProgressUtils.getProgressMinSecString. The unit is appended without a space because
            // Duration's unit is empty.
            val newVal = abs(finalValue - initialValue).toInt()
            val formattedValue = ProgressUtils.getProgressMinSecString(context, newVal)
            valueText = if (newVal != 0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, unit))
        } else if (this is Distance) {
            initialValue = startMax.value1 ?: 0.0
            finalValue = endMax.value1 ?: 0.0
            val newVal = (abs(finalValue - initialValue)).let{ converter?.invoke(it) ?: it }
            val formattedValue = formatter(newVal)
            valueText = if (formattedValue != "0") formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else if (this is Speed) {
            // Speed and Pace read value2, matching their role as secondary trackers.
            initialValue = startMax.value2 ?: 0.0
            finalValue = endMax.value2 ?: 0.0
            val diff = abs(finalValue - initialValue)
            val newVal = converter?.invoke(diff) ?: diff
            val formattedValue = formatter(newVal)
            // Here the zero test is on the raw difference, not on the formatted text as in the
            // Reps, Weight and Distance branches.
            valueText = if (diff != 0.0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else if (this is Pace) {
            initialValue = startMax.value2 ?: 0.0
            finalValue = endMax.value2 ?: 0.0
            val diff = abs(finalValue - initialValue)
            val newVal = converter?.invoke(diff) ?: diff
            val formattedValue = formatter(newVal)
            valueText = if (diff != 0.0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else if (this is Meters) {
            initialValue = startMax.value1 ?: 0.0
            finalValue = endMax.value1 ?: 0.0
            val diff = abs(finalValue - initialValue)
            val newVal = converter?.invoke(diff) ?: diff
            val formattedValue = formatter(newVal)
            valueText = if (diff != 0.0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else if (this is Cals) {
            initialValue = startMax.value1 ?: 0.0
            finalValue  = endMax.value1 ?: 0.0
            val diff = abs(finalValue - initialValue)
            val newVal = converter?.invoke(diff) ?: diff
            val formattedValue = formatter(newVal)
            valueText = if (diff != 0.0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else {
            // None and any other tracker compare legacy maxDuration values and show them as
            // minutes and seconds with no unit.
            initialValue = startMax.maxDuration?.toDouble() ?: 0.0
            finalValue = endMax.maxDuration?.toDouble() ?: 0.0
            val newVal = abs(finalValue - initialValue).toInt()
            val formattedValue = ProgressUtils.getProgressMinSecString(context, newVal)
            valueText = if (newVal != 0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, ""))
        }
        // initialValue and finalValue are left unconverted, so they stay comparable across unit
        // systems.
        return Triple(initialValue, finalValue, textWithUnit)
    }

    /**
     * Returns the value text, the unit and a combined span for a single ExerciseMax. The zero
     * check uses the unconverted value, so a stored 0 always shows "0". Duration and the fallback
     * branch leave unit empty.
     */
    fun getTrackerValueSpanForExProgression(exMax: ExerciseMax) : Triple<String, String, SpannableString> {
        var valueText = "0"
        var unit = ""
        var textWithUnit = SpannableString("")

        if (this is Reps) {
            // Reps is not passed through a converter; its converter is null anyway.
            val value = exMax.value1.ifZero { exMax.maxValue?.toDouble() ?: 0.0 }
            val formattedValue = formatter(value)
            unit = this.unit
            valueText = if (value != 0.0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else if (this is Weight) {
            val value = exMax.value2.ifZero { exMax.maxWeight?.toDouble() ?: 0.0 }
            val newVal = converter?.invoke(value) ?: value
            val formattedValue = formatter(newVal)
            unit = this.unit
            valueText = if (value != 0.0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else if (this is Duration) {
            val value = exMax.value1.ifZero { exMax.maxDuration?.toDouble() ?: 0.0 }
            val newVal = value.toInt()
            val formattedValue = ProgressUtils.getProgressMinSecString(context, newVal)
            valueText = if (newVal != 0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, ""))
        } else if (this is Distance) {
            val value = exMax.value1 ?: 0.0
            val newVal = converter?.invoke(value) ?: value
            val formattedValue = formatter(newVal)
            unit = this.unit
            valueText = if (value != 0.0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else if (this is Meters) {
            val value = exMax.value1 ?: 0.0
            val newVal = converter?.invoke(value) ?: value
            val formattedValue = formatter(newVal)
            unit = this.unit
            valueText = if (value != 0.0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else if (this is Cals) {
            val value = exMax.value1 ?: 0.0
            val newVal = converter?.invoke(value) ?: value
            val formattedValue = formatter(newVal)
            unit = this.unit
            valueText = if (value != 0.0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else if (this is Speed || this is Pace) {
            // As in getTrackerChangeInValueSpanForExProgression, speed and pace are held in value2.
            val value = exMax.value2 ?: 0.0
            val newVal = converter?.invoke(value) ?: value
            val formattedValue = formatter(newVal)
            unit = this.unit
            valueText = if (value != 0.0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, " ", unit))
        } else {
            // The fallback branch shows maxDuration as minutes and seconds, the same as the
            // change-in-value method.
            val value = exMax.maxDuration ?: 0
            val formattedValue = ProgressUtils.getProgressMinSecString(context, value)
            valueText = if (value != 0) formattedValue else "0"
            textWithUnit = SpannableString(TextUtils.concat(valueText, ""))
        }
        return Triple(valueText, unit, textWithUnit)
    }

    /**
     * Reps: a whole-number input with default 10 and no sub-value, converter or server mapping.
     */
    class Reps(context: Context, exMeta: ExerciseMeta?) : ExTracker("reps", context, 10.0, exMeta, "reps", "reps",
        TrackerInputType.Whole, false, NumberInput(0, 999, 1.0),
        null, null, null, repsFormatter(context))

    /**
     * Weight: a decimal input with a second sub-value input and labels from localUnit("weight").
     * It has a converter and a server mapping.
     */
    class Weight(context: Context, exMeta: ExerciseMeta?) : ExTracker("weight", context, 0.0, exMeta, localUnit("weight"),
        localUnit("weight"), TrackerInputType.Decimal,
        true, NumberInput(0, 999, 1.0), NumberInput(0, 99, 25.0), weightConverter
        , weightToServerValue, weightFormatter)

    /**
     * Duration: a default of 300.0 with minute and second inputs. The notation is the localized
     * "min : sec", and the unit is empty, so values are shown as time text only.
     */
    class Duration(context: Context, exMeta: ExerciseMeta?) : ExTracker("duration", context, 300.0, exMeta, "${keyToString(context, "min")} : ${keyToString(context, "sec")}", "",
        TrackerInputType.Duration, true, NumberInput(0, 120, 1.0), NumberInput(0, 59, 1.0),
        null, null, durationFormatter)

    /**
     * Distance: a default of 2.0 with whole and fractional inputs, labelled with the local
     * distance unit, and with a converter and a server mapping.
     */
    class Distance(context: Context, exMeta: ExerciseMeta?) : ExTracker("distance", context, 2.0, exMeta, localUnit("distance"),
        localUnit("distance"), TrackerInputType.Decimal, true,
        NumberInput(0, 99, 1.0), NumberInput(0, 9, 1.0), distanceConverter
        , distanceToServerValue, distanceFormatter)

    class Cals(context: Context, exMeta: ExerciseMeta?) : ExTracker("cals", context, 100.0, exMeta, keyToString(context, "cals", R.string.cals),
        keyToString(context, "cals", R.string.cals), TrackerInputType.Whole,
        false, NumberInput(0, 999, 1.0), null, null
        , null, calsFormatter)

    class Meters(context: Context, exMeta: ExerciseMeta?) : ExTracker("meters", context, 100.0, exMeta,keyToString(context, "meters", R.string.meters),
        keyToString(context, "meters", R.string.meters), TrackerInputType.Whole,
        false, NumberInput(0, 999, 1.0), null, metersConverter
        , null, metersFormatter)

    /**
     * The label is kph when the distance unit system is "metric" and mph otherwise. It is computed
     * once per instance, so a tracker made before the setting changes keeps the old label.
     */
    class Speed(context: Context, exMeta: ExerciseMeta?) : ExTracker("speed", context, 0.0, exMeta,
        if (localUnitSystem("distance") == "metric") keyToString(context, "kph", R.string.kph) else keyToString(context, "mph", R.string.mph),
        if (localUnitSystem("distance") == "metric") keyToString(context, "kph", R.string.kph) else keyToString(context, "mph", R.string.mph),
        TrackerInputType.Decimal, true,
        NumberInput(0, 99, 1.0), NumberInput(0, 9, 1.0), speedConverter
        , speedToServerValue, speedFormatter)

    /**
     * Pace is entered as minutes and seconds per local distance unit; its unit text is "/ "
     * followed by that unit.
     */
    class Pace(context: Context, exMeta: ExerciseMeta?) : ExTracker("pace", context, 0.0, exMeta,
        "${keyToString(context, "min")} : ${keyToString(context, "sec")} / ${localUnit("distance")}",
        "/ ${localUnit("distance")}", TrackerInputType.Duration,
        true, NumberInput(0, 120, 1.0), NumberInput(0, 59, 1.0),
        paceConverter, paceToServerValue, paceFormatter)

    /**
     * None is returned for any unrecognized type key; its id, notation and unit are all "-".
     */
    class None(context: Context, exMeta: ExerciseMeta?) : ExTracker("-", context, 0.0,  exMeta, "-", "-",
        TrackerInputType.Whole, false, NumberInput(0, 999, 1.0),
        null, null, null, noneFormatter)

    companion object {
        // Each call creates a new tracker. Any key that matches no ExerciseTypeKeys value,
        // including "", yields None.
        fun getTrackerType(context: Context, type: String, exMeta: ExerciseMeta? = null): ExTracker {
            return when {
                type == ExerciseTypeKeys.REPS.value -> Reps(context, exMeta)
                type == ExerciseTypeKeys.WEIGHT.value -> Weight(context, exMeta)
                type == ExerciseTypeKeys.DURATION.value -> Duration(context, exMeta)
                type == ExerciseTypeKeys.DISTANCE.value -> Distance(context, exMeta)
                type == ExerciseTypeKeys.SPEED.value -> Speed(context, exMeta)
                type == ExerciseTypeKeys.PACE.value -> Pace(context, exMeta)
                type == ExerciseTypeKeys.METERS.value -> Meters(context, exMeta)
                type == ExerciseTypeKeys.CALS.value -> Cals(context, exMeta)
                else -> None(context, exMeta)
            }
        }

        // Builds the key used for day-wise logs and cached history. For example, track ["reps",
        // "weight"] gives "reps_w_weight", and track ["duration"] gives "duration".
        fun getLogTrackerKey(exMeta: ExerciseMeta): String {
            val primaryType = getPrimaryType(exMeta)
            val secondaryType = getSecondaryType(exMeta)
            return if(secondaryType.isNullOrEmpty()) {
                primaryType
            } else {
                "${primaryType}_w_$secondaryType"
            }
        }

        fun getPrimaryType(exMeta: ExerciseMeta): String {
            // Prefers the first non-empty track entry. Otherwise the legacy ref_type is used:
            // REPS_W_WEIGHT maps to "reps", other values are taken as is, and a missing ref_type
            // gives "".
            return exMeta.track?.firstOrNull()?.takeIf{ it.isNotEmpty() } ?: if (exMeta.ref_type == ExerciseType.REPS_W_WEIGHT.value) "reps" else exMeta.ref_type ?: ""
        }

        fun getSecondaryType(exMeta: ExerciseMeta): String? {
            // Prefers the second non-empty track entry. Otherwise only REPS_W_WEIGHT yields
            // "weight"; every other case returns null, which means the exercise has a single
            // tracker.
            return exMeta.track?.getOrNull(1)?.takeIf{ it.isNotEmpty() } ?: if (exMeta.ref_type == ExerciseType.REPS_W_WEIGHT.value) "weight" else null
        }

        fun getExTrackerPrimary(context: Context, exMeta: ExerciseMeta): ExTracker {
            return getTrackerType(context, getPrimaryType(exMeta), exMeta)
        }

        // Returns null when the exercise has no secondary type.
        fun getExTrackerSecondary(context: Context, exMeta: ExerciseMeta): ExTracker? {
            return (getSecondaryType(exMeta)?.let{ getTrackerType(context, it, exMeta) })
        }

        // Formats prescribed values by repetition type. RANGE ["8", "12"] gives "8 - 12". PERSET
        // ["10", "10", "10"] collapses to "10", while ["12", "10", "8"] gives "12, 10, 8". Unknown
        // types give "", and a missing type returns the first value.
        private fun groupDisplayValueFormatString(repetitionType: String?, exerciseVal: List<String>?): String? {
            repetitionType ?: return exerciseVal?.firstOrNull()
            exerciseVal ?: return null

            return when {
                repetitionType == ExerciseRepetitionsType.FIXED.value -> {
                    exerciseVal.firstOrNull()
                }
                repetitionType == ExerciseRepetitionsType.RANGE.value -> {
                    "${exerciseVal.getOrNull(0)} - ${exerciseVal.getOrNull(1)}"
                }
                repetitionType == ExerciseRepetitionsType.PERSET.value -> {
                    if(exerciseVal.toSet().size == 1) exerciseVal.firstOrNull() else exerciseVal.joinToString(", ")
                }
                else -> ""
            }
        }

        private fun groupDisplayValueGetPair(tracker: ExTracker, isPrimary: Boolean): Pair<String?, String> {
            val exMeta = tracker.exMeta
            // The secondary tracker's repetition type uses type2 when it is non-empty and
            // weight_type otherwise, the same rule getSecondaryValue applies.
            val exRepCountType = if (isPrimary) {
                exMeta?.type
            } else {
                exMeta?.type2?.takeIf { it.isNotEmpty() } ?: exMeta?.weight_type
            }

            val values = if (isPrimary) {
                tracker.getPrimaryValues()
            } else {
                tracker.getSecondaryValues()
            }

            // Each value is already converted by getPrimaryValues or getSecondaryValues, so only
            // formatting happens here.
            val list = values?.map{
                tracker.formatter(it)
            }

            val str = groupDisplayValueFormatString(exRepCountType, list)
            return Pair(str, tracker.unit)
        }

        private fun getSingleDisplayValueGetPair(tracker: ExTracker, setIndex: Int, isPrimary: Boolean): Pair<String, String>? {
            val exMeta = tracker.exMeta

            val exRepCountType = if (isPrimary) {
                exMeta?.type
            } else {
                exMeta?.type2?.takeIf { it.isNotEmpty() } ?: exMeta?.weight_type
            }

            val values = if (isPrimary) {
                tracker.getPrimaryValues()
            } else {
                tracker.getSecondaryValues()
            }

            // A range always shows "low - high" whatever the set index, with missing bounds
            // formatted as 0.0.
            if (exRepCountType == ExerciseRepetitionsType.RANGE.value) {
                val firstRow = values?.firstOrNull() ?: 0.0
                val secondRow = values?.getOrNull(1) ?: 0.0
                val value = "${tracker.formatter(firstRow)} - ${tracker.formatter(secondRow)}"
                return Pair(value, tracker.unit)
            }

            // Other types take the value for the 1-based set, else the last prescribed value, else
            // 0.0. A zero on a secondary tracker returns null, so no sub-value is shown.
            val value = values?.getOrNull(setIndex - 1) ?: values?.lastOrNull() ?: 0.0
            return if(value == 0.0 && !isPrimary) {
                null
            } else {
                Pair(tracker.formatter(value), tracker.unit)
            }
        }
    }
}
