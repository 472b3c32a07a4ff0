package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import com.seltafen.repository.data.CheckIn
import com.seltafen.repository.platform.data.common.CollectionLiveData
import com.seltafen.repository.platform.data.common.DocumentLiveData
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection

/** The signed-in user's progress: goals and check-ins. */
object ProgressRepository {
    /**
     * This is read when each LiveData is built, so an observer keeps following the user signed in
     * at that moment. It is empty when no one is signed in.
     */
    private fun userId() = UserRepository.getCurrentUser()?.id.orEmpty()

    /** The workouts a week the user aims at, kept current; 0 when none is set. */
    fun getWorkoutGoal(): LiveData<Int> =
        DocumentLiveData(FBCollection.UserProgress.getDocPath(userId(), ConstantDocIds.GOALS.id)) {
            // A missing document or field gives the default 0, which the !! relies on.
            it.data?.get("workouts").intify(0)!!
        }

    /** The user's check-ins by day, kept current. */
    fun getCheckIns(): LiveData<List<CheckIn>> =
        CollectionLiveData(FBCollection.UserCheckIns.getCollectionPath(userId())) { documents ->
            documents.map { CheckIn.parse(it.id, it.data.orEmpty()) }
        }
}
