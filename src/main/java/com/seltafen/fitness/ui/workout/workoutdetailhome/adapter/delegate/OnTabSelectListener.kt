package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

/** The workout detail screen's answer to the RPE info of a manual workout's header. */
interface OnTabSelectListener {
    /**
     * Takes no arguments, so the screen alone decides what the RPE info shows.
     */
    fun onRpeInfoClicked()
}
