package com.seltafen.repository.core

import com.seltafen.repository.data.FoodItem
import com.seltafen.repository.data.MealPlan
import com.seltafen.repository.platform.data.common.readDocument
import com.seltafen.repository.platform.data.domain.FBCollection

/** Meal plans with their foods and recipes; [categoryMapping] holds the foods of the last one read by meal. */
object FoodRecipeRepository {
    /**
     * Maps a meal category to its foods. It is replaced whole on each plan read, so it holds one
     * plan's foods at a time.
     */
    val categoryMapping = HashMap<String, List<FoodItem>>()

    fun clearCategoryMapping() = categoryMapping.clear()

    /** The meal plan of day [dayIndex] of the plan week at [weekDocReference]; its foods go to [categoryMapping]. */
    suspend fun getDayMealPlan(weekDocReference: String, dayIndex: Int): MealPlan? {
        val id = PlanRepository.getPlanDay(weekDocReference, dayIndex)?.mealPlan ?: return null
        // The mapping is cleared only when the plan document parses, so a missing plan leaves the
        // previous foods in place.
        return readDocument(FBCollection.MealPlans.getDocPath(id)).toObject(MealPlan::class.java)?.also { plan ->
            clearCategoryMapping()
            // Foods with no category are left out. The !! holds because nulls were filtered just
            // before.
            plan.foods?.filter { it.category != null }?.groupBy { it.category!! }?.let(categoryMapping::putAll)
        }
    }
}
