/*
 * Registers the nutrition view models, which take no dependencies, so Koin builds each with its
 * no-argument constructor.
 */
package com.seltafen.fitness.di

import com.seltafen.fitness.nutrition.vms.NutritionCategoryViewModel
import com.seltafen.fitness.nutrition.vms.NutritionDayViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val nutritionModule = module {
    viewModel { NutritionDayViewModel() }
    viewModel { NutritionCategoryViewModel() }
}
