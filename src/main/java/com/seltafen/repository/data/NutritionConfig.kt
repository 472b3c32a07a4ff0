package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName

/** The nutrition section of the trainer's AppConfig. */
data class NutritionConfig(
    // The nutrition screen opens on the meal plan rather than the diary.
    @get:PropertyName("prefers_meal") @set:PropertyName("prefers_meal") var prefersMeal: Boolean? = null,
    // False hides the recipes tab of the nutrition screen.
    var recipes: Boolean? = null
) : Model()
