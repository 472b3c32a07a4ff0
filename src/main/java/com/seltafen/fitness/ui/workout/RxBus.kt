package com.seltafen.fitness.ui.workout

import androidx.lifecycle.MutableLiveData

/** The app's event bus: what one part publishes, the cast sessions hear. */
object RxBus {
    /**
     * Being LiveData, it keeps the last event, and a new observer receives that event at once.
     */
    val publishSubject = MutableLiveData<Any?>()
}
