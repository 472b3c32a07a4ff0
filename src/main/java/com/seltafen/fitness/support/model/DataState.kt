package com.seltafen.fitness.support.model

/** The state of a screen's data: loading or loaded. */
sealed class DataState<out T> {
    /**
     * There is no error state; a screen only sees Loading or Success.
     */
    object Loading : DataState<Nothing>()
    data class Success<out T>(val data: T) : DataState<T>()
}
