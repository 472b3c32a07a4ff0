package com.seltafen.fitness.modules.checkin.models

import com.seltafen.fitness.modules.checkin.utils.CheckInCard

/** A check-in on the timeline: its [week] and [date] labels, its card and its photos. */
class CheckInHeaderModel(
    val showBottomConnector: Boolean,
    val week: String?,
    val date: String?,
    val checkInCard: CheckInCard,
    val photos: List<PhotoModel>
)

/** An option of a check-in step: a metric to show on the shared photos ([displayText]) or a check-in [date]. */
class ShareOverlayModel(
    val displayText: String?,
    val date: String?,
    val isEnabled: Boolean,
    var isSelected: Boolean = false
)
