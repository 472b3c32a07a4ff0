package com.seltafen.fitness.modules.progress.viewmodel

/** The span of days the progress stats sum up, ending today. */
enum class StatsRangeType(val days: Int) {
    /**
     * The count includes today: WEEK is today and the six days before it.
     */
    WEEK(7)
}
