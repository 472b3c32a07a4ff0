package com.seltafen.fitness.support.utils

import android.util.Log
import android.view.View

/** A debug log line. */
fun dump(message: String) {
    Log.d("Fitness", message)
}

/** Shows the views, or takes them out of the layout. */
fun Visibility(show: Boolean, vararg views: View?) {
    // Null views are skipped, so optional bindings can be passed as they are.
    views.forEach { it?.visibility = if (show) View.VISIBLE else View.GONE }
}

/** The first letters of up to [count] words of [name], in capitals. */
fun initials(name: String?, count: Int): String =
    name.orEmpty().split(" ").filter { it.isNotBlank() }.take(count).joinToString("") { it.first().uppercase() }

/**
 * Both this and initials(String?, Int) compile to the same static signature on the JVM; the
 * distinct name avoids the clash.
 */
@JvmName("initialsOf")
fun String.initials(count: Int) = initials(this, count)

/** [seconds] as "m:ss", or "h:mm:ss" from an hour on. */
fun getMinuteSecond(seconds: Int): String {
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    // For example, 3725 gives "1:02:05" and 125 gives "2:05".
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}
