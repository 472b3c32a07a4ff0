package com.seltafen.fitness.support.helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateHelper {
    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe.
     */
    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** [value], read in [inPattern], written in [outPattern]; null when it cannot be read. */
    fun formatDate(inPattern: String, outPattern: String, value: String?): String? = try {
        // A null value gives null. Text after a valid date is ignored by parse.
        value?.let { SimpleDateFormat(inPattern, Locale.getDefault()).parse(it) }?.let { format(it, outPattern) }
    } catch (e: java.text.ParseException) {
        null
    }
}

fun Date.format(pattern: String) = DateHelper.format(this, pattern)
