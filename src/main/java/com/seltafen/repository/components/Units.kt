package com.seltafen.repository.components

import com.seltafen.repository.core.UserRepository

/**
 * value is the string stored in the user document's units.
 */
enum class UnitSystem(val value: String) {
    METRIC("metric"),
    IMPERIAL("imperial")
}

/** The signed-in user's unit system for [kind] ("weight", "distance", "height"): the user document's `units`, metric by default. */
fun localUnitSystem(kind: String): String =
    if (UserRepository.getCurrentUser()?.user?.units?.get(kind) == UnitSystem.IMPERIAL.value) UnitSystem.IMPERIAL.value
    else UnitSystem.METRIC.value

/**
 * Each kind's metric unit first, then its imperial one.
 */
private val unitNames = mapOf("weight" to ("kg" to "lbs"), "distance" to ("km" to "mi"), "height" to ("cm" to "in"))

/** The unit the signed-in user reads [kind] in: kg or lbs for weight, km or mi for distance, cm or in for height. */
fun localUnit(kind: String): String = unitNames[kind]?.let {
    // A kind not in the table gives "".
    if (localUnitSystem(kind) == UnitSystem.METRIC.value) it.first else it.second
} ?: ""

/** The metric units of food servings: each one's kind, imperial unit and imperial amount per metric one. */
private val servingUnits = mapOf("g" to Triple("weight", "oz", 0.035274), "ml" to Triple("volume", "fl oz", 0.033814))

/** The system [unit] belongs to; null for a unit of neither, e.g. "cup". */
fun getUnitSystem(unit: String): UnitSystem? = when {
    // e.g. "kg" and "g" are metric, while "lbs" and "oz" are imperial.
    servingUnits.containsKey(unit) || unitNames.values.any { it.first == unit } -> UnitSystem.METRIC
    servingUnits.values.any { it.second == unit } || unitNames.values.any { it.second == unit } -> UnitSystem.IMPERIAL
    else -> null
}

/** This metric serving unit ("g", "ml") as the signed-in user reads it: itself, or its imperial unit. */
@JvmName("localServingUnit")
fun String.localUnit(): String = servingUnits[this]?.let {
    // A unit that is not in the table comes back unchanged.
    if (localUnitSystem(it.first) == UnitSystem.METRIC.value) this else it.second
} ?: this

/** This amount in the metric serving unit [unit] ("g", "ml"), in the unit the signed-in user reads it in. */
fun Double.localUnit(unit: String): Double = servingUnits[unit]?.let {
    // e.g. 100 g for a user with imperial weight gives 100 × 0.035274 = 3.5274 oz. An amount in a
    // unit not in the table comes back unchanged.
    if (localUnitSystem(it.first) == UnitSystem.METRIC.value) this else this * it.third
} ?: this
