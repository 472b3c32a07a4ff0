/*
 * Two view model bases: a plain one, and one tied to the application that also serves as a
 * coroutine scope on the main thread. The second cancels all of its coroutines when the view model
 * is cleared.
 */
package com.seltafen.fitness.ui.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

open class BaseViewModel : ViewModel()

/** A view model whose coroutines end when it is cleared. */
open class BaseScopeViewModel(app: Application) : AndroidViewModel(app), CoroutineScope {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main
    val loadDataLD = MutableLiveData<Boolean>()

    override fun onCleared() {
        super.onCleared()
        cancel()
    }
}
