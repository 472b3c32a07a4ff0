/*
 * Keeps the signed-in user and trainer ids and the workout screen switches in one private
 * shared-preferences file. Each getter reads its key with a fallback, and each setter writes it
 * with apply(). apply() updates the in-memory values at once, so a read in the same process right
 * after a set sees the new value.
 */
package com.seltafen.repository.prefs

import android.content.Context

/**
 * The app's stored settings: the signed-in user and trainer, and the workout screen preferences.
 */
class AppPreference(context: Context) {
    private val prefs = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE)

    /**
     * An id that was never set reads as the empty string, never null, so callers check for
     * emptiness rather than for null.
     */
    fun getUserId(): String = prefs.getString(KEY_USER_ID, "") ?: ""
    fun setUserId(id: String) = prefs.edit().putString(KEY_USER_ID, id).apply()

    fun getTrainerId(): String = prefs.getString(KEY_TRAINER_ID, "") ?: ""
    fun setTrainerId(id: String) = prefs.edit().putString(KEY_TRAINER_ID, id).apply()

    fun getStartsInListMode(): Boolean = prefs.getBoolean(KEY_LIST_MODE, false)
    fun setStartsInListMode(value: Boolean) = prefs.edit().putBoolean(KEY_LIST_MODE, value).apply()

    fun getAdvanceMode(): Boolean = prefs.getBoolean(KEY_ADVANCE_MODE, false)
    fun setAdvanceMode(value: Boolean) = prefs.edit().putBoolean(KEY_ADVANCE_MODE, value).apply()

    /** A workout setting [key], [default] until it is set. */
    fun getWorkoutSetting(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
    /**
     * Workout settings use keys the caller chooses, in the same file as the constants below. A key
     * equal to one of those constants would share its stored value.
     */
    fun setWorkoutSetting(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    companion object {
        const val KEY_USER_ID = "user_id"
        const val KEY_TRAINER_ID = "trainer_id"
        const val KEY_LIST_MODE = "starts_in_list_mode"
        const val KEY_ADVANCE_MODE = "advance_mode"
    }
}
