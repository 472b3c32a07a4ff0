/*
 * Lists only the recipes among the foods of the selected day's meal plan.
 */
package com.seltafen.fitness.nutrition.fragments

import androidx.lifecycle.liveData
import com.seltafen.fitness.modules.grocery.GroceryFoodCell
import com.seltafen.repository.core.FoodRecipeRepository

/** The recipes of the day's meal plan. */
class BrowseRecipeFragment : NutritionListFragment() {
    /**
     * Loads the day's plan when the data is observed, then emits one cell per food whose type is
     * "recipe"; with no plan, it emits an empty list.
     */
    override fun foods() = liveData {
        val foods = FoodRecipeRepository.getDayMealPlan(weekDocReference, dayIndex)?.foods
        emit(foods.orEmpty().filter { it.food?.type == "recipe" }.map(::GroceryFoodCell))
    }

    companion object {
        /**
         * Only the day is passed on.
         */
        fun newInstance(weekDocReference: String, selectedDate: String, dayIndex: Int) =
            BrowseRecipeFragment().withDay(weekDocReference, selectedDate, dayIndex)
    }
}
