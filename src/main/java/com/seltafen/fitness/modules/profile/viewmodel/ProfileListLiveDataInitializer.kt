/*
 * Each call returns a new MediatorLiveData for a DataState wrapping a list of cells, holding no
 * value and no sources until the caller adds them.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import androidx.lifecycle.MediatorLiveData
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.cell.Cell

internal object ProfileListLiveDataInitializer : Function0<MediatorLiveData<DataState<List<Cell>>>> {
    override fun invoke() = MediatorLiveData<DataState<List<Cell>>>()
}
