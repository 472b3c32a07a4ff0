package com.seltafen.fitness.profile.delegates

/** Opens the onboarding step from the profile header. */
interface OnCompleteProfileClickListener {
    /**
     * The implementer does the navigation; this only reports the tap.
     */
    fun onCompleteProfileClicked()
}
