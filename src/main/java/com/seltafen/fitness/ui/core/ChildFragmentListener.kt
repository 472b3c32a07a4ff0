package com.seltafen.fitness.ui.core

import android.content.Intent

/** A parent screen that acts on what a child fragment asks for. */
interface ChildFragmentListener {
    /**
     * The intent carries what the child fragment asks for.
     */
    fun setupFragmentAction(intent: Intent)
}
