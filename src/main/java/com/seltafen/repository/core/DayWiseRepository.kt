package com.seltafen.repository.core

import com.seltafen.repository.data.DayWise
import com.seltafen.repository.platform.data.common.readDocument
import com.seltafen.repository.platform.data.domain.FBCollection

/** The signed-in user's food logs by day; [localCopy] is the one in use. */
object DayWiseRepository {
    @JvmField
    var localCopy: DayWise? = null

    fun setDayWiseLocalCopy(dayWise: DayWise?) {
        localCopy = dayWise
    }

    /** The user's food log of [date] as stored, which becomes the local copy; null when there is none. */
    suspend fun getDayWise(date: String): DayWise? =
        readDocument(FBCollection.UserDayWise.getDocPath(UserRepository.getCurrentUser()?.id.orEmpty(), date))
            .toObject(DayWise::class.java).also(::setDayWiseLocalCopy)
}
