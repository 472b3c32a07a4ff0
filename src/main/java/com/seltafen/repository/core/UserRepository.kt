/*
 * Mirrors the signed-in user's document in memory through one Firestore snapshot listener. connect
 * starts it, and each snapshot rewraps the user, rebuilds PlanRepository's active plan and pushes
 * the wrap to the LiveData. currentUser holds the same value for synchronous reads. updateUser
 * merges fields back and does nothing until a user is loaded.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.data.User
import com.seltafen.repository.platform.data.domain.FBCollection

/** The signed-in user, kept current from the user document; it names the active plan. */
object UserRepository {
    @JvmField
    var currentUser: UserWrap? = null
    private val current = MutableLiveData<UserWrap?>()
    private var registration: ListenerRegistration? = null

    fun getCurrentUser(): UserWrap? = currentUser

    fun getCurrent(): LiveData<UserWrap?> = current

    fun connect(userId: String) {
        // Removing the previous listener first means a repeated connect, even for another user,
        // leaves only one listener feeding these fields.
        registration?.remove()
        registration = FirebaseFirestore.getInstance().document(FBCollection.Users.getDocPath(userId))
            .addSnapshotListener { snapshot ->
                currentUser = snapshot.toObject(User::class.java)?.let { UserWrap(snapshot.id, it) }
                // A missing document, or one without activePlan, sets the active plan to null.
                PlanRepository.activePlan = currentUser?.user?.activePlan?.let { Plan(it) }
                current.value = currentUser
            }
    }

    /** Merges [fields] into the signed-in user's document. */
    fun updateUser(fields: Map<String, Any?>) {
        val id = currentUser?.id ?: return
        FirebaseFirestore.getInstance().document(FBCollection.Users.getDocPath(id)).set(fields, SetOptions.merge())
    }
}
