/*
 * Builds the list of explore tabs for the home pager from the current user's explore config map
 * and publishes it, along with whether the explore purchase button should show, through LiveData.
 * onTrainerUpdated filters the map entries by the current navigation type and sub type, sorts them
 * by key and posts the list only when it changed or a manual refresh asks for it. onUserUpdated
 * refreshes the purchase flag and then rebuilds the tab list. setSubType only stores the filter,
 * so call it before onTrainerUpdated.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreConfig
import com.seltafen.repository.data.ExploreNavigationType
import com.seltafen.repository.data.hidePurchaseButton
import com.seltafen.repository.data.shouldBookmarkExploreType
import com.seltafen.repository.data.shouldParseExploreType
import com.seltafen.repository.data.shouldSearchExploreType
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.launch

class HomeExplorePagerViewModel(val app: Application, val appPreference: AppPreference) :
    BaseScopeViewModel(app) {

    /**
     * Last list published; it is null before the first run, so the first result is always posted,
     * even an empty one.
     */
    var mCurrentExploreConfig: List<ExploreConfig>? = null

    var mCurrentExploreConfigLive = MutableLiveData<List<ExploreConfig>>()

    val mPurchaseStatusLive = MutableLiveData<Boolean>()

    var mExploreSubType: String? = null

    var mExploreNavigationType: ExploreNavigationType = ExploreNavigationType.TAB


    /**
     * Entries with no value or failing shouldParseExploreType are dropped; keeps them by
     * inNutrition in RECIPES mode and by tab match otherwise, and copies the bookmark and search
     * flags into local fields.
     */
    fun onTrainerUpdated(isManualRefresh: Boolean = false) {
        launch {
            val availableExploreConfig = mutableListOf<ExploreConfig>()
            UserRepository.currentUser?.exploreConfig?.let {
                for (key in it.keys) {
                    if (it[key] != null) {
                        val config = it[key]!!
                        // The map key is written onto the stored config object so the sort below
                        // can order by it.
                        config.key = key
                        if (config.shouldParseExploreType()) {
                            if (mExploreNavigationType == ExploreNavigationType.RECIPES) {
                                //For recipes we break out of here since we can have only selective tabs as of now.
                                if (it[key]?.inNutrition == true) {
                                    val keyConfig = it[key] as ExploreConfig
                                    keyConfig.key = key
                                    keyConfig.localBookmarkEnabled = config.shouldBookmarkExploreType()
                                    keyConfig.localSearchEnabled = config.shouldSearchExploreType()
                                    availableExploreConfig.add(keyConfig)
                                }
                            } else if ((it[key]?.tab ?: "") == (mExploreSubType ?: "")) {
                                val keyConfig = it[key] as ExploreConfig
                                keyConfig.key = key
                                keyConfig.localBookmarkEnabled = config.shouldBookmarkExploreType()
                                keyConfig.localSearchEnabled = config.shouldSearchExploreType()
                                availableExploreConfig.add(keyConfig)
                            }
                        }
                    }
                }
            }

            // Sorting by key makes the order independent of map iteration order.
            availableExploreConfig.sortBy { ex -> ex.key }

            // List equality compares element by element, so an unchanged result posts nothing
            // unless isManualRefresh is true.
            if ((mCurrentExploreConfig != availableExploreConfig) || isManualRefresh) {
                mCurrentExploreConfig = availableExploreConfig
                mCurrentExploreConfigLive.postValue(mCurrentExploreConfig)
            }
        }
    }

    fun onUserUpdated() {
        // False whenever the navigation type hides the button; otherwise true only when a user
        // exists and showExplorePurchase returns true.
        mPurchaseStatusLive.postValue(
            if (!mExploreNavigationType.hidePurchaseButton()) {
                UserRepository.currentUser?.showExplorePurchase() == true
            } else {
                false
            }
        )
        onTrainerUpdated()
    }

    fun setSubType(subType: String?) {
        mExploreSubType = subType
    }
}
