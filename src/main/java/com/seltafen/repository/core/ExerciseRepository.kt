package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import com.google.firebase.firestore.DocumentSnapshot
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.ExerciseWrap
import com.seltafen.repository.data.ExerciseMeta
import com.seltafen.repository.platform.data.common.DocumentLiveData
import com.seltafen.repository.platform.data.common.readDocument
import com.seltafen.repository.platform.data.domain.FBCollection

/**
 * Exercise documents, kept by path once read. Exercises are shared: the workout ids given do not select
 * the document.
 */
@Suppress("UNUSED_PARAMETER")
object ExerciseRepository {
    /**
     * Keyed by document path. Entries are never removed, and each live read replaces its own.
     */
    private val cache = HashMap<String, ExerciseWrap>()

    /** The alternate chosen for each exercise of the workout, by (group index, exercise index). */
    val altSelectMap = HashMap<Pair<Int, Int>, ExerciseData>()

    /**
     * A snapshot without data, as for a missing document, gives null and leaves the cache as it
     * was.
     */
    private fun read(snapshot: DocumentSnapshot, path: String): ExerciseWrap? =
        snapshot.data?.let { ExerciseWrap.parse(snapshot.id, path, it) }?.also { cache[path] = it }

    /**
     * A cached exercise is returned without a read, so it can be older than the stored document.
     */
    internal suspend fun load(path: String): ExerciseWrap? = cache[path] ?: read(readDocument(path), path)

    /** The exercise at [refPath], kept current; an error while there is no such document. */
    fun get(refPath: String, workoutId: String? = null): LiveData<Resource<ExerciseWrap>> =
        DocumentLiveData(refPath) { snapshot ->
            read(snapshot, refPath)?.let { Resource.Success(it) } ?: Resource.Error(NoSuchElementException(refPath))
        }

    /**
     * workoutId plays no part, since exercises are shared.
     */
    fun getCachedData(refPath: String, workoutId: String? = null): ExerciseWrap? = cache[refPath]

    /**
     * True for an empty list.
     */
    fun areExIdsCached(ids: List<String>) = ids.all { cache.containsKey(FBCollection.Exercises.getDocPath(it)) }

    /** Reads exercise [id] (from the cache when there) and hands it, or null when there is none, to [callback]. */
    suspend fun getDocument(id: String, callback: (ExerciseWrap?) -> Unit) =
        callback(load(FBCollection.Exercises.getDocPath(id)))

    /** The path of exercise [eid], or null when there is no such exercise. */
    suspend fun getPathFromId(eid: String): String? = load(FBCollection.Exercises.getDocPath(eid))?.remotePath

    /**
     * The alternates of an exercise: each alternate exercise prescribed as the exercise is, at its own path,
     * after the exercise itself when [includePrimary]. Alternates that are not found are left out.
     */
    suspend fun getAlternates(exMeta: ExerciseMeta, exWrap: ExerciseWrap, includePrimary: Boolean): List<ExerciseData> {
        // Alternates are read one after another, each waiting on its own read unless it is cached.
        val alternates = exMeta.alternatesList.orEmpty().mapNotNull { id ->
            val path = FBCollection.Exercises.getDocPath(id)
            // The alternate keeps the exercise's prescription. Map + replaces only ref_path with
            // the alternate's own path.
            load(path)?.let { ExerciseData(ExerciseMeta(exMeta.data + ("ref_path" to path)), it) }
        }
        // When included, the exercise itself comes first.
        return if (includePrimary) listOf(ExerciseData(exMeta, exWrap)) + alternates else alternates
    }
}

/** An exercise as a workout prescribes it ([exMeta]) with its document ([exWrap]); it reads as its name. */
data class ExerciseData(val exMeta: ExerciseMeta, val exWrap: ExerciseWrap) {
    val refPath: String?
        get() = exMeta.refPath

    /**
     * "" when the exercise has no name, so a list never shows "null".
     */
    override fun toString() = exWrap.exDetail.nameLocalized ?: ""
}
