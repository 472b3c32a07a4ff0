/*
 * Registers the workout detail and rep editing view models, each given one dependency resolved by
 * type when the view model is created.
 */
package com.seltafen.fitness.di

import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.ui.workout.RepWeightEditViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val workoutModule = module {
    viewModel { WorkoutDetailViewModel(get()) }
    viewModel { RepWeightEditViewModel(get()) }
}
