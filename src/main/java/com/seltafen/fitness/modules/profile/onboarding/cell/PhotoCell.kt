package com.seltafen.fitness.modules.profile.onboarding.cell

import com.seltafen.fitness.ui.cell.Cell

/** A progress photo slot of the onboarding step. */
data class PhotoCell(val photoDataModel: PhotoDataModel) : Cell

/** The slot's key and label, whether the trainer asks for it, and the picked photo's address (null while empty). */
data class PhotoDataModel(val key: String, val text: String, val isMandatory: Boolean, val url: String?)
