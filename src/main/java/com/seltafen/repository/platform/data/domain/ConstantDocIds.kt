package com.seltafen.repository.platform.data.domain

/** Fixed ids of documents in a collection. */
enum class ConstantDocIds(val id: String) {
    /**
     * Each id is a stored document's name, so changing one reads another document.
     */
    AGGREGATE_OD_WORKOUT("od_workouts"),
    EXERCISE_INFO("exerciseInfo"),
    AGGREGATE_EXERCISES("exercises"),
    GOALS("goals"),
    EXPLORE_BOOKMARKS("bookmarks")
}
