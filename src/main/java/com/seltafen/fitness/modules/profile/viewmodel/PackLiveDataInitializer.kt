/*
 * Each call creates a new MediatorLiveData for a boolean DataState, with no sources and no value
 * set.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.seltafen.fitness.support.model.DataState

internal object PackLiveDataInitializer : Function0<MediatorLiveData<DataState<Boolean>>> {
    override fun invoke() = MediatorLiveData<DataState<Boolean>>()
}
