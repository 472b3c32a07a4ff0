package com.seltafen.repository.util

import com.seltafen.fitness.support.utils.dump

/** The app's analytics events. Stand-in: the analytics service is not rebuilt; events go to the debug log. */
object AnalyticsUtils {
    fun logEvent(name: String, params: HashMap<String, String>? = null) {
        // A null params adds nothing after the name. A map prints in its toString form, e.g.
        // {screen=home}.
        dump("event $name ${params ?: ""}")
    }

    fun recordException(error: Throwable?) {
        dump("exception $error")
    }
}
