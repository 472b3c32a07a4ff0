package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.WorkoutDayWiseWrap
import com.seltafen.repository.data.WorkoutDayWise
import com.seltafen.repository.platform.data.common.CollectionLiveData
import com.seltafen.repository.platform.data.common.DocumentLiveData
import com.seltafen.repository.platform.data.domain.FBCollection

/** The signed-in user's day-wise workout logs; [localCopy] is the one in use. */
object WorkoutDayWiseRepository {
    @JvmField
    var localCopy: WorkoutDayWiseWrap? = null

    fun getLocalCopy(): WorkoutDayWiseWrap? = localCopy

    /**
     * Replaces the copy in use; null clears it.
     */
    fun setLocalCopy(wrap: WorkoutDayWiseWrap?) {
        localCopy = wrap
    }

    /**
     * Resolved against whoever is signed in when called. With no user, the user part of the path
     * is empty.
     */
    internal fun pathOf(dayWiseId: String) =
        FBCollection.UserWorkoutDayWise.getDocPath(UserRepository.getCurrentUser()?.id.orEmpty(), dayWiseId)

    /** Day-wise log [id] as stored, kept current; each stored state becomes the local copy. An error while there is none. */
    fun getWorkoutDayWiseById(id: String): LiveData<Resource<WorkoutDayWiseWrap>> {
        val path = pathOf(id)
        // Each stored state replaces [localCopy], so changes kept only there are lost when the
        // document changes.
        return DocumentLiveData(path) { snapshot ->
            snapshot.data?.let { data ->
                Resource.Success(WorkoutDayWiseWrap(snapshot.id, path, WorkoutDayWise.parse(data)).also { localCopy = it })
            } ?: Resource.Error(NoSuchElementException(path))
        }
    }

    /** All the day-wise logs of the signed-in user, by id, kept current. */
    fun getAllWorkoutDayWise(): LiveData<List<WorkoutDayWiseWrap>> {
        // Each wrap's path is built from this collection path, matching pathOf for the same user.
        val path = FBCollection.UserWorkoutDayWise.getCollectionPath(UserRepository.getCurrentUser()?.id.orEmpty())
        return CollectionLiveData(path) { documents ->
            documents.map { WorkoutDayWiseWrap(it.id, "$path/${it.id}", WorkoutDayWise.parse(it.data.orEmpty())) }
        }
    }

    /** Stores [wrap]'s day-wise log at its path. */
    fun updateDayWise(wrap: WorkoutDayWiseWrap) {
        // A wrap without a remote path is not stored. Without merge, the set replaces the whole
        // document, dropping any field toMap leaves out.
        FirebaseFirestore.getInstance().document(wrap.remotePath ?: return).set(wrap.dayWise.toMap())
    }

    /**
     * Stores the completed sets of [wrap] as each exercise's latest history in the user's exercise info,
     * under "<exerciseId>:<tracker key>", dated now.
     */
    fun updateAppInfo(wrap: WorkoutDayWiseWrap) {
        // Nothing is written when no set was completed.
        val sets = wrap.dayWise.completedSetsByTracker().takeIf { it.isNotEmpty() } ?: return
        // One timestamp serves every exercise, so one save dates all its histories alike.
        val now = Timestamp.now()
        // Merge rewrites only the exercise keys given here; other exercises' histories stay.
        FirebaseFirestore.getInstance().document(AppInfoRepository.exerciseInfoPath()).set(
            sets.mapValues { (_, logs) -> mapOf("sets" to logs.map { it.toMap() }, "date" to now) }, SetOptions.merge()
        )
    }
}
