package com.seltafen.repository.components

import com.seltafen.repository.core.UserRepository

enum class UnitSystem(val value: String) {
    METRIC("metric"),
    IMPERIAL("imperial")
}

/** The signed-in user's unit system for [kind] ("weight", "distance", "height"): the user document's `units`, metric by default. */
fun localUnitSystem(kind: String): String =
    if (UserRepository.getCurrentUser()?.user?.units?.get(kind) == UnitSystem.IMPERIAL.value) UnitSystem.IMPERIAL.value
    else UnitSystem.METRIC.value

private val unitNames = mapOf("weight" to ("kg" to "lbs"), "distance" to ("km" to "mi"), "height" to ("cm" to "in"))

/** The unit the signed-in user reads [kind] in: kg or lbs for weight, km or mi for distance, cm or in for height. */
fun localUnit(kind: String): String = unitNames[kind]?.let {
    if (localUnitSystem(kind) == UnitSystem.METRIC.value) it.first else it.second
} ?: ""
