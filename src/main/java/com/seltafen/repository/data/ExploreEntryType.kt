package com.seltafen.repository.data

/**
 * Pairs each entry kind's stored string value with a human-readable label, such as "mlSchedules"
 * with "Meal Schedule".
 */
enum class ExploreEntryType(val value: String, val displayValue: String) {
    WORKOUTS("workouts", "Workout"),
    SCHEDULES("schedules", "Schedules"),
    MEAL_SCHEDULE("mlSchedules", "Meal Schedule"),
    FOOD_RECIPES("foodrecipes", "Recipes"),
    MEAL_PLANS("meals", "Meal Plans"),
    URL("url", "Url"),
    RESOURCES("resources", "Resources"),
    COLLECTION("collection", "Collection");
}
