package com.seltafen.repository.platform.data.common

import java.util.Locale

/** Readers of loosely typed document values: each gives [default] for a value it cannot read. */

/** Text as is; numbers and booleans as their text. */
fun Any?.stringify(default: String?): String? = when (this) {
    is String -> this
    is Number, is Boolean -> toString()
    else -> default
}

/** Numbers cut to Int; text that holds a whole number. */
fun Any?.intify(default: Int?): Int? = when (this) {
    is Number -> toInt()
    is String -> toIntOrNull() ?: default
    else -> default
}

/**
 * Numbers are widened to Double, and text that holds a number is parsed, e.g. "2.5" gives 2.5. As
 * with every reader here, a non-null default always gives a non-null result, which callers' !!
 * relies on.
 */
fun Any?.doublify(default: Double?): Double? = when (this) {
    is Number -> toDouble()
    is String -> toDoubleOrNull() ?: default
    else -> default
}

/** Booleans; the text "true" or "false". */
fun Any?.boolify(default: Boolean?): Boolean? = when (this) {
    is Boolean -> this
    is String -> toBooleanStrictOrNull() ?: default
    else -> default
}

/** This as a [T], or null when it is none (type arguments are not checked). */
inline fun <reified T> Any?.cast(): T? = this as? T

/** The list's items as [item] reads them, leaving out those it cannot read; null when this is no list. */
fun <T> Any?.listify(item: (Any?) -> T?): List<T>? = (this as? List<*>)?.mapNotNull(item)

/** The text under [key] in the default locale's language (from "<key>_locales"), else the text under [key]. */
fun Map<String, Any?>.localized(key: String): String? =
    this["${key}_locales"].cast<Map<String, Any?>>()?.get(Locale.getDefault().language).stringify(null) ?: this[key].stringify(null)
