package com.seltafen.fitness.support.common

import androidx.lifecycle.Observer

/** A value that is handled once, such as a one-time screen state change. */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    /**
     * The first call returns the content and marks it handled, and later calls return null. A
     * value LiveData re-delivers to a new observer is therefore acted on once.
     */
    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}

/** Calls [onEventUnhandledContent] only for events that have not been handled yet. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
