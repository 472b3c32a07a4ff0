package com.seltafen.repository.platform.data.common

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Keeps the parsed state of server documents by path: observed documents stay current, and each
 * path's flow gives the latest state and every change.
 */
abstract class FirestoreStateRepo<T> {
    /**
     * replay = 1 gives a late collector the latest state. DROP_OLDEST means tryEmit never fails,
     * so a slow collector sees only the newest value.
     */
    class Holder<T> {
        var value: T? = null
        internal var registration: ListenerRegistration? = null
        internal val flow = MutableSharedFlow<T>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

    private val stateMap = HashMap<String, Holder<T>>()

    abstract fun parse(id: String, path: String, map: Map<String, Any>?): T

    fun firestore(): FirebaseFirestore = FirebaseFirestore.getInstance()

    fun getStateMap(): Map<String, Holder<T>> = stateMap

    /** Listens to the document at [path]; each snapshot is parsed into its holder and flow. */
    fun observe(path: String) {
        val holder = stateMap.getOrPut(path) { Holder() }
        // Only one listener per path: observing a path that is already listened to does nothing.
        if (holder.registration != null) return
        holder.registration = firestore().document(path).addSnapshotListener { snapshot ->
            val value = parse(snapshot.id, path, snapshot.data)
            holder.value = value
            holder.flow.tryEmit(value)
        }
    }

    /**
     * Creates the holder when needed, so a flow can be collected before observe and still gets the
     * first snapshot.
     */
    fun connectFlow(path: String): Flow<T> = stateMap.getOrPut(path) { Holder() }.flow

    /** Stops listening to [path] and forgets its state. */
    fun disconnectFlow(path: String) {
        // The holder goes too, so a later observe or connectFlow starts a new flow. Collectors of
        // the old flow get nothing more.
        stateMap.remove(path)?.registration?.remove()
    }

    fun killState() {
        // The keys are copied first, because disconnectFlow removes entries from the map.
        stateMap.keys.toList().forEach(::disconnectFlow)
    }
}
