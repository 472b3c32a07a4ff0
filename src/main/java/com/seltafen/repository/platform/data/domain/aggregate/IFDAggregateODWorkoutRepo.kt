/*
 * Declares what callers can do with the aggregate workout document: read its cached wrap, open or
 * close its flow, remove one workout, and tear down the repository's state.
 */
package com.seltafen.repository.platform.data.domain.aggregate

import kotlinx.coroutines.flow.Flow

interface IFDAggregateODWorkoutRepo {
    fun getAggregateODWorkoutWrap(userId: String): FDAggregateODWorkoutWrap?
    suspend fun connectAggregateODWorkoutWrap(userId: String?): Flow<FDAggregateODWorkoutWrap>
    suspend fun disconnectAggregateODWorkoutWrap(userId: String?)
    suspend fun killAggregateODWorkoutRepo()
    fun deleteWorkout(userId: String, dayId: String?, workoutId: String?)
}
