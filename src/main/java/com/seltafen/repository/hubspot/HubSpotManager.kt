package com.seltafen.repository.hubspot

/** Stand-in for HubSpot's event log, which can't be reached here: events are kept in memory only. */
object HubSpotManager {
    val events = mutableListOf<String>()

    fun logHubSpotEvent(name: String) {
        events.add(name)
    }
}
