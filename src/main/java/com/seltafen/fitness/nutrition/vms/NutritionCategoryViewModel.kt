package com.seltafen.fitness.nutrition.vms

import com.seltafen.fitness.ui.core.BaseViewModel

/** The nutrition day screen's meal categories; the screen declares it, and nothing reads it yet. */
class NutritionCategoryViewModel : BaseViewModel()
