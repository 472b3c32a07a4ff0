/*
 * Supplies the diary tab: the selected day's logged foods, read from the day-wise store and
 * wrapped as grocery cells for the shared list screen.
 */
package com.seltafen.fitness.nutrition.fragments

import androidx.lifecycle.liveData
import com.seltafen.fitness.modules.grocery.GroceryFoodCell
import com.seltafen.repository.core.DayWiseRepository

/** The diary: the foods the user logged on the day. */
class NutritionDayFragment : NutritionListFragment() {
    override fun foods() = liveData {
        // A missing day or a null food list gives an empty list, so the tab shows no rows instead
        // of failing.
        emit(DayWiseRepository.getDayWise(selectedDate)?.foods.orEmpty().map(::GroceryFoodCell))
    }

    companion object {
        /**
         * Returns the new fragment with its day already set as arguments.
         */
        fun newInstance(weekDocReference: String, selectedDate: String, dayIndex: Int) =
            NutritionDayFragment().withDay(weekDocReference, selectedDate, dayIndex)
    }
}
