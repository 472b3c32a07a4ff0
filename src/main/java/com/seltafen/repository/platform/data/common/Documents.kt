package com.seltafen.repository.platform.data.common

import androidx.lifecycle.LiveData
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The document at [path], parsed by [parse] from each snapshot while the LiveData has observers. */
class DocumentLiveData<T>(private val path: String, private val parse: (DocumentSnapshot) -> T) : LiveData<T>() {
    private var registration: ListenerRegistration? = null

    /**
     * Each activation adds one listener and onInactive removes it, so snapshots are parsed only
     * while there are observers.
     */
    override fun onActive() {
        registration = FirebaseFirestore.getInstance().document(path).addSnapshotListener { value = parse(it) }
    }

    override fun onInactive() {
        registration?.remove()
        // Cleared so that the next onActive starts without a registration.
        registration = null
    }
}

/** The documents of the collection at [path], parsed by [parse] from each snapshot while the LiveData has observers. */
class CollectionLiveData<T>(private val path: String, private val parse: (List<DocumentSnapshot>) -> T) : LiveData<T>() {
    private var registration: ListenerRegistration? = null

    override fun onActive() {
        registration = FirebaseFirestore.getInstance().collection(path).addSnapshotListener { value = parse(it.documents) }
    }

    override fun onInactive() {
        registration?.remove()
        registration = null
    }
}

/** The document at [path] as it stands, read once. */
suspend fun readDocument(path: String): DocumentSnapshot = suspendCoroutine { continuation ->
    var registration: ListenerRegistration? = null
    // The listener can fire again before its removal takes effect, and a continuation may be
    // resumed only once; this flag lets only the first snapshot through.
    var waiting = true
    registration = FirebaseFirestore.getInstance().document(path).addSnapshotListener {
        if (waiting) {
            waiting = false
            // Null while the listener answers during addSnapshotListener; the check after adding
            // covers that case.
            registration?.remove()
            continuation.resume(it)
        }
    }
    // A listener that answered while it was being added is removed here, once its registration exists.
    if (!waiting) registration.remove()
}
