package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import com.seltafen.fitness.views.FDTab

/** The workout detail screen's answers to its tabs and to the RPE info of a manual workout's header. */
interface OnTabSelectListener {
    fun onTabSelected(tab: FDTab)
    fun onRpeInfoClicked()
}
