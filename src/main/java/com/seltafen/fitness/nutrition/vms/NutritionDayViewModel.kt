package com.seltafen.fitness.nutrition.vms

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.seltafen.fitness.nutrition.NutritionTabTypes
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.shouldParseExploreType

/** The nutrition day screen: its tabs, and whether recipes come from explore. */
class NutritionDayViewModel : BaseViewModel() {
    /**
     * The day's tabs: the diary; the meal plan and the supplements when the day's meal plan has
     * them; the recipes unless the trainer's nutrition settings turn them off.
     */
    fun getTabList(weekDocReference: String, dayIndex: Int): LiveData<List<NutritionTabTypes>?> = liveData {
        // A null meal plan hides both the meal plan and supplement tabs. The diary is always the
        // first tab.
        val mealPlan = FoodRecipeRepository.getDayMealPlan(weekDocReference, dayIndex)
        // Recipes stay when any link of the trainer chain is null. Only an explicit false hides
        // them.
        emit(
            listOfNotNull(
                NutritionTabTypes.DIARY,
                NutritionTabTypes.MEAL_PLAN.takeIf { !mealPlan?.foods.isNullOrEmpty() },
                NutritionTabTypes.SUPPLEMENT.takeIf { !mealPlan?.supplements.isNullOrEmpty() },
                NutritionTabTypes.RECIPE.takeIf { TrainerRepository.trainer?.trainer?.appConfig?.nutrition?.recipes != false }
            )
        )
    }

    /** Whether the user's explore configuration has tabs that explore shows in recipes mode. */
    fun showExploreInNutrition(): Boolean = UserRepository.getCurrentUser()?.exploreConfig
        ?.any { (key, config) -> config?.copy(key = key)?.let { it.shouldParseExploreType() && it.inNutrition } == true } == true
}
