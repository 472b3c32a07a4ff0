// Stand-in for the app's Fitbit link, which is authorised through the Fitbit Web API's sign-in (not
// reachable here): Fitbit is never authorised.
package com.seltafen.repository.fitbit

object FitBitApiManager {
    /** Whether the user has authorised Fitbit: never, here. */
    fun isAuthorized(): Boolean = false
}
