package com.seltafen.fitness.nutrition

/** The tabs of the nutrition day screen, by the id each has in the tab bar. */
enum class NutritionTabTypes(val value: String) {
    DIARY("diary"),
    MEAL_PLAN("meal_plan"),
    SUPPLEMENT("supplement"),
    RECIPE("recipe");

    companion object {
        /**
         * A value no tab has gives null.
         */
        fun find(value: String): NutritionTabTypes? = values().firstOrNull { it.value == value }
    }
}
