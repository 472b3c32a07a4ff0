package com.seltafen.fitness.modules.home.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.ui.core.BaseScopeViewModel

/** The home screen's state, shared with the fragments it hosts. */
class HomeActivityViewModel(app: Application) : BaseScopeViewModel(app) {
    /**
     * Private so only this view model posts. Others see the read-only mNoInternetShown.
     */
    private val noInternetShown = MutableLiveData<Event<Boolean>>()

    /** Whether the "no internet" state is on screen. */
    val mNoInternetShown: LiveData<Event<Boolean>> = noInternetShown
}
