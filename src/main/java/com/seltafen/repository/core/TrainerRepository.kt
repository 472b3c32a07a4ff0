/*
 * Listens to one trainer document at a time and publishes each snapshot, parsed with its theme,
 * both in a plain field and through LiveData.
 */
package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.data.Trainer
import com.seltafen.repository.platform.data.common.cast
import com.seltafen.repository.platform.data.domain.FBCollection
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig

/** The user's trainer, kept current from the trainer document. */
object TrainerRepository {
    @JvmField
    var trainer: TrainerWrap? = null
    private val current = MutableLiveData<TrainerWrap?>()
    private var registration: ListenerRegistration? = null

    fun getTrainer(): TrainerWrap? = trainer

    fun getCurrent(): LiveData<TrainerWrap?> = current

    fun connect(trainerId: String) {
        // Drops the earlier listener, so switching trainers leaves only one listener active.
        registration?.remove()
        registration = FirebaseFirestore.getInstance().document(FBCollection.Trainers.getDocPath(trainerId))
            .addSnapshotListener { snapshot ->
                trainer = snapshot.toObject(Trainer::class.java)?.let {
                    // A missing document gives toObject null, so trainer becomes null and no theme
                    // is read.
                    TrainerWrap(snapshot.id, it, snapshot.data?.get("theme").cast<Map<String, Any?>>()?.let { map -> ThemeConfig(map) })
                }
                // Set after the field, so an observer calling getTrainer() sees the same value.
                current.value = trainer
            }
    }
}
