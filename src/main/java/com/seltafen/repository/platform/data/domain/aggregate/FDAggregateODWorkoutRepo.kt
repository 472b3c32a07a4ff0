/*
 * Keeps the live state of one aggregate document under the active plan, parsing each snapshot into
 * a wrap. It lets callers open or close a flow on that document and remove a single workout from
 * it. Every path comes from PlanRepository.activePlan and a fixed document id. The getter only
 * reads what the inherited state map already holds for that path.
 */
package com.seltafen.repository.platform.data.domain.aggregate

import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection

import kotlinx.coroutines.flow.Flow

class FDAggregateODWorkoutRepo : FirestoreStateRepo<FDAggregateODWorkoutWrap>(),
    IFDAggregateODWorkoutRepo {

    override fun parse(id: String, path: String, map: Map<String, Any>?): FDAggregateODWorkoutWrap {
        return FDAggregateODWorkoutWrap(id, path,FDAggregateODWorkout.parse(map))
    }

    override fun getAggregateODWorkoutWrap(userId: String): FDAggregateODWorkoutWrap? {
        // Returns null when no state is held for the path. The !! throws if no plan is active.
        return getStateMap()[FBCollection.PlanAggregate.getDocPath(
            PlanRepository.activePlan?.id!!,
            ConstantDocIds.AGGREGATE_OD_WORKOUT.id
        )]?.value
    }

    override suspend fun connectAggregateODWorkoutWrap(userId: String?): Flow<FDAggregateODWorkoutWrap> {
        val path = FBCollection.PlanAggregate.getDocPath(
            PlanRepository.activePlan?.id!!,
            ConstantDocIds.AGGREGATE_OD_WORKOUT.id
        )
        observe(path)
        return this.connectFlow(path)
    }

    override suspend fun disconnectAggregateODWorkoutWrap(userId: String?) {
        val path = FBCollection.PlanAggregate.getDocPath(
            PlanRepository.activePlan?.id!!,
            ConstantDocIds.AGGREGATE_OD_WORKOUT.id
        )
        disconnectFlow(path)
    }

    override fun deleteWorkout(userId: String, dayId: String?, workoutId: String?) {
        // Null or blank ids end the call. So do a missing plan, wrap, day map or day below, and
        // nothing is written in any of those cases.
        if (dayId.isNullOrBlank() || workoutId.isNullOrBlank()) return

        val path =
            FBCollection.PlanAggregate.getDocPath(
                PlanRepository.activePlan?.id ?: return,
                ConstantDocIds.AGGREGATE_OD_WORKOUT.id
            )
        val wrap =
            getAggregateODWorkoutWrap(userId)
                ?: return
        val days =
            wrap.state.map
                ?: return
        if (days.isEmpty()) return

        // days maps a day id to a mutable map keyed by workout id. For example, if day d1 holds
        // only w1, deleting w1 empties that map and d1 itself is dropped.
        val odMap = days[dayId] ?: return
        odMap.remove(workoutId)
        if (odMap.isEmpty()) days.remove(dayId)
        // The edit is made in place on the cached state. Then the whole remaining day map replaces
        // the document through set, rather than updating a single field.
        firestore().document(path).set(days)
    }

    override suspend fun killAggregateODWorkoutRepo() {
        killState()
    }
}
