package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.ExerciseInfoWrap
import com.seltafen.repository.data.ExInfo
import com.seltafen.repository.platform.data.common.DocumentLiveData
import com.seltafen.repository.platform.data.common.cast
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection

/** The signed-in user's exercise info: each exercise's latest logged sets. */
object AppInfoRepository {
    /** A copy of the exercise info as it stood when the workout started. */
    @JvmField
    var cachedExerciseInfoCopy: ExerciseInfoWrap? = null

    /**
     * For Java callers. Null until a copy is set.
     */
    fun getCachedExerciseInfoCopy(): ExerciseInfoWrap? = cachedExerciseInfoCopy

    internal fun exerciseInfoPath() =
        FBCollection.UserAppInfo.getDocPath(UserRepository.getCurrentUser()?.id.orEmpty(), ConstantDocIds.EXERCISE_INFO.id)

    /** The exercise info, kept current; empty while none is stored. */
    fun observeExerciseInfo(): LiveData<Resource<ExerciseInfoWrap>> {
        // The path is fixed when this is called, for the user signed in at that moment.
        val path = exerciseInfoPath()
        // A missing document reads as an empty map. Entries whose value is not a map are left out.
        return DocumentLiveData(path) { snapshot ->
            Resource.Success(ExerciseInfoWrap(snapshot.id, path, snapshot.data.orEmpty().mapNotNull { (key, value) ->
                value.cast<Map<String, Any?>>()?.let { key to ExInfo.parse(it) }
            }.toMap()))
        }
    }
}
