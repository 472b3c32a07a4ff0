package com.seltafen.repository.data

import com.google.firebase.firestore.PropertyName
import com.seltafen.fitness.support.common.Model

/** A week of a plan (plans/{planId}/weeks/{week}): its seven [days], from the plan's first weekday. */
data class PlanWeek(
    var days: List<PlanDay>? = null
) : Model()

/** A day of a plan week: the id of its meal plan (meal_plans/{id}), if it has one. */
data class PlanDay(
    @get:PropertyName("meal_plan") @set:PropertyName("meal_plan") var mealPlan: String? = null
) : Model()

/** A meal plan (meal_plans/{id}): the foods of the day's meals and the day's supplements. */
data class MealPlan(
    var foods: List<FoodItem>? = null,
    var supplements: List<FoodItem>? = null
) : Model()

/** The user's food log of a day (users/{userId}/dayWise/{date}). */
data class DayWise(
    var foods: List<FoodItem>? = null
) : Model()

/**
 * A food in a meal plan or log, with how much of it: [quantity] of [serving] (e.g. 2 "cups"), or
 * the serving size in [servingUnit] (e.g. 160 "g"); [selectedType] says which the user takes.
 */
data class FoodItem(
    var food: Food? = null,
    // The meal the food is for, e.g. "breakfast".
    var category: String? = null,
    var quantity: Double? = null,
    var serving: String? = null,
    @get:PropertyName("serving_size") @set:PropertyName("serving_size") var servingSize: Double? = null,
    @get:PropertyName("serving_unit") @set:PropertyName("serving_unit") var servingUnit: String? = null,
    @get:PropertyName("selected_type") @set:PropertyName("selected_type") var selectedType: String? = null
) : Model()

/** A food or a recipe ([type] "recipe"); [servingType] is the metric unit its servings are measured in ("g", "ml"). */
data class Food(
    var name: String = "",
    var type: String? = null,
    @get:PropertyName("serving_type") @set:PropertyName("serving_type") var servingType: String? = null
) : Model()

/** How a food is taken: by its serving size rather than a quantity of servings. */
enum class ConsumptionType(val value: String) {
    /**
     * The selectedType value for taking a food by servingSize in servingUnit (e.g. 160 "g") rather
     * than by quantity of serving (e.g. 2 "cups").
     */
    SERVING_SIZE("serving_size")
}
