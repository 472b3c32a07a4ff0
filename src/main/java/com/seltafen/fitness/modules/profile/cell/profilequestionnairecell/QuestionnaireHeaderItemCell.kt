package com.seltafen.fitness.modules.profile.cell.profilequestionnairecell

import com.seltafen.fitness.ui.cell.Cell

/** The profile's header: the user's details, and the "complete profile" button while [showCompleteProfile]. */
data class QuestionnaireHeaderItemCell(val userProfile: UserProfile, val showCompleteProfile: Boolean) : Cell

/**
 * The user's details as shown, in the user's units; an empty text is not shown. The BMI colours are
 * hex without "#", for the light and the dark style.
 */
data class UserProfile(
    val name: String,
    val height: String,
    val weight: String,
    val heightNotation: String,
    val weightNotation: String,
    val age: String,
    val gender: String,
    val bmiValue: String? = null,
    val bmiIndicatorColor: String? = null,
    val bmiIndicatorColorDark: String? = null,
    val bmiResult: String? = null
)
