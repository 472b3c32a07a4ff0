package com.seltafen.fitness.support.common

/** The result of loading one value: its data, or the error that stopped it. */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val error: Throwable?) : Resource<Nothing>()

    val isSuccessful: Boolean get() = this is Success

    /**
     * Null for Error. For Success it is the data, which may itself be null.
     */
    fun data(): T? = (this as? Success)?.data
}
