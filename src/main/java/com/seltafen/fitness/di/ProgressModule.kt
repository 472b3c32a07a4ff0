/*
 * Registers the progress view model; its one dependency is found by type.
 */
package com.seltafen.fitness.di

import com.seltafen.fitness.modules.progress.viewmodel.ProgressViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val progressModule = module {
    viewModel { ProgressViewModel(get()) }
}
