package com.seltafen.fitness.modules.workout

import android.content.Context
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.utils.getMinuteSecond
import com.seltafen.fitness.ui.R
import com.seltafen.repository.components.UnitSystem
import com.seltafen.repository.components.localUnitSystem
import java.text.DecimalFormat
import kotlin.math.roundToInt

/*
 * The trackers' converters (server units to the user's), their way back (toServerValue) and their
 * formatters. The server keeps kg, km, km/h, seconds per km and seconds; an imperial user reads lbs,
 * mi, mph and seconds per mi.
 */

private const val LBS_PER_KG = 2.20462262
private const val MI_PER_KM = 0.621371192

/** The rep count that stands for "as many as you can". */
const val MAX_REPS = 9999.0

/**
 * The unit system is looked up on every call, so a changed setting applies at the next conversion.
 */
private fun imperial(kind: String) = localUnitSystem(kind) == UnitSystem.IMPERIAL.value

/**
 * At most two decimals, with trailing zeros dropped: 72.456 gives "72.46" and 80.0 gives "80". The
 * separator follows the default locale.
 */
private fun decimal(value: Double): String = DecimalFormat("0.##").format(value)

private fun whole(value: Double): String = value.roundToInt().toString()

/**
 * Rounded to whole seconds first: 89.6 shows as "1:30".
 */
private fun minSec(value: Double): String = getMinuteSecond(value.roundToInt())

/**
 * 100 kg reads as 220.46 lbs.
 */
val weightConverter: (Double) -> Double = { if (imperial("weight")) it * LBS_PER_KG else it }
val weightToServerValue: (Double) -> Double = { if (imperial("weight")) it / LBS_PER_KG else it }
val weightFormatter: (Double) -> String = ::decimal

val distanceConverter: (Double) -> Double = { if (imperial("distance")) it * MI_PER_KM else it }
val distanceToServerValue: (Double) -> Double = { if (imperial("distance")) it / MI_PER_KM else it }
val distanceFormatter: (Double) -> String = ::decimal

/**
 * Speed converts with the distance factor: km/h to mph.
 */
val speedConverter: (Double) -> Double = distanceConverter
val speedToServerValue: (Double) -> Double = distanceToServerValue
val speedFormatter: (Double) -> String = ::decimal

/** Pace is time per distance, so a mile takes longer than a km. */
val paceConverter: (Double) -> Double = { if (imperial("distance")) it / MI_PER_KM else it }
/**
 * Back to seconds per km: 482.8 s/mi is 300 s/km.
 */
val paceToServerValue: (Double) -> Double = { if (imperial("distance")) it * MI_PER_KM else it }
val paceFormatter: (Double) -> String = ::minSec

/** Meters are meters in either system. */
val metersConverter: (Double) -> Double = { it }
val metersFormatter: (Double) -> String = ::whole

val durationFormatter: (Double) -> String = ::minSec
val calsFormatter: (Double) -> String = ::whole
/**
 * Shows "-" whatever the value.
 */
val noneFormatter: (Double) -> String = { "-" }

/** Whole reps; the "as many as you can" count reads as the trainer's word for it. */
fun repsFormatter(context: Context): (Double) -> String =
    { if (it == MAX_REPS) keyToString(context, "max", R.string.max) else whole(it) }
