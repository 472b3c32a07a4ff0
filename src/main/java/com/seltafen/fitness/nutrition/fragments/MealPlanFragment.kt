package com.seltafen.fitness.nutrition.fragments

import androidx.lifecycle.liveData
import com.seltafen.fitness.modules.grocery.GroceryFoodCell
import com.seltafen.repository.core.FoodRecipeRepository

/**
 * The day's meal plan: its foods, only those of the selected category (meal) when one is given,
 * or with `isSupplement` its supplements. It always fills the screen here.
 */
class MealPlanFragment : NutritionListFragment() {
    override fun foods() = liveData {
        val mealPlan = FoodRecipeRepository.getDayMealPlan(weekDocReference, dayIndex)
        // Null when no category was passed.
        val category = requireArguments().getString(KEY_CATEGORY)
        val foods = when {
            // The supplement flag wins over any category.
            requireArguments().getBoolean(KEY_SUPPLEMENT) -> mealPlan?.supplements
            // A category is read from the repository's categoryMapping, not from this day's plan,
            // and an unknown category shows nothing.
            category != null -> FoodRecipeRepository.categoryMapping[category]
            else -> mealPlan?.foods
        }
        emit(foods.orEmpty().map(::GroceryFoodCell))
    }

    companion object {
        /**
         * Argument keys, read back in foods.
         */
        private const val KEY_SUPPLEMENT = "isSupplement"
        private const val KEY_CATEGORY = "selectedCategory"

        fun newInstance(
            weekDocReference: String,
            selectedDate: String,
            dayIndex: Int,
            isSupplement: Boolean,
            isFullFragment: Boolean,
            selectedCategory: String? = null
        ) = MealPlanFragment().withDay(
            weekDocReference, selectedDate, dayIndex, KEY_SUPPLEMENT to isSupplement, KEY_CATEGORY to selectedCategory
        )
    }
}
