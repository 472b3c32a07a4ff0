package com.seltafen.repository.hubspot

import com.seltafen.fitness.support.utils.dump

/** Stand-in for HubSpot's event log, which can't be reached here: events go to the debug log. */
object HubSpotManager {
    /**
     * Each event name goes to dump, prefixed "hubspot".
     */
    fun logHubSpotEvent(name: String) {
        dump("hubspot $name")
    }
}
