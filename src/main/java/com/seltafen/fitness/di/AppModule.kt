/*
 * Registers app-wide dependencies with Koin: one preferences object and one workout repository
 * shared across the container, plus view models created per owner.
 */
package com.seltafen.fitness.di

import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateODWorkoutRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateODWorkoutRepo
import com.seltafen.repository.prefs.AppPreference
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    single { AppPreference(androidContext()) }
    // Bound to the interface type, so any get() asking for IFDAggregateODWorkoutRepo receives this
    // single instance.
    single<IFDAggregateODWorkoutRepo> { FDAggregateODWorkoutRepo() }
    viewModel { BaseViewModel() }
    viewModel { HomeActivityViewModel(get()) }
}
