package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model

/** The trainer's onboarding step: the measurements a user may track and the progress photos asked for. */
data class OBConfig(
    var measurements: List<OBItem>? = null,
    var photos: List<OBItem>? = null
) : Model()

/** A measurement or photo of the onboarding step: its key, its label and whether the trainer makes it mandatory. */
data class OBItem(
    var key: String? = null,
    var title: String? = null,
    var mandatory: Boolean? = null
) : Model()
