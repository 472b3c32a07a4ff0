// Stand-in for the app's Google Fit link, which signs in through Google Play services and reads the
// Fitness API (neither is served here): the device is never connected to Google Fit.
package com.seltafen.fitness.ui.googlefit

import android.content.Context

object GoogleFitApi {
    /** Whether Google Fit is connected: never, here. */
    fun checkGoogleFitStatus(context: Context): Boolean = false
}
