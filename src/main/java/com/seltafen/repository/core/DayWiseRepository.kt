package com.seltafen.repository.core

import com.seltafen.repository.data.DayWise
import com.seltafen.repository.platform.data.common.readDocument
import com.seltafen.repository.platform.data.domain.FBCollection

/** The signed-in user's food logs by day. */
object DayWiseRepository {
    /** No screen of this app reads a kept copy of the day in use, so none is kept. */
    fun setDayWiseLocalCopy(dayWise: DayWise?) {}

    /** The user's food log of [date] as stored; null when there is none. */
    suspend fun getDayWise(date: String): DayWise? =
        readDocument(FBCollection.UserDayWise.getDocPath(UserRepository.getCurrentUser()?.id.orEmpty(), date))
            .toObject(DayWise::class.java)
}
