/*
 * Registers the profile view model, giving it the Application that Koin was started with.
 */
package com.seltafen.fitness.di

import com.seltafen.fitness.modules.profile.viewmodel.ProfileViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val profileModule = module {
    viewModel { ProfileViewModel(androidApplication()) }
}
