package com.seltafen.repository.core

import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.platform.data.domain.FBCollection

/** The exercise library by exercise id. */
object CourseRepository {
    /** Exercise [id], prescribed by nothing but its path; an error when there is no such exercise. */
    suspend fun getExerciseById(id: String): Resource<ExerciseData> {
        val path = FBCollection.Exercises.getDocPath(id)
        // The meta holds only ref_path. A missing exercise gives an error carrying its path.
        return ExerciseRepository.load(path)?.let { Resource.Success(ExerciseData(ExerciseMeta(mapOf("ref_path" to path)), it)) }
            ?: Resource.Error(NoSuchElementException(path))
    }
}
