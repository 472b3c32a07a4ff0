/*
 * Registers the explore view models; each get() is resolved by parameter type from the loaded
 * modules when the view model is created.
 */
package com.seltafen.fitness.di

import com.seltafen.fitness.explore.viewmodel.ExplorePageViewModel
import com.seltafen.fitness.explore.viewmodel.HomeExplorePagerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val exploreModule = module {
    viewModel { HomeExplorePagerViewModel(get(), get()) }
    viewModel { ExplorePageViewModel(get(), get()) }
}
