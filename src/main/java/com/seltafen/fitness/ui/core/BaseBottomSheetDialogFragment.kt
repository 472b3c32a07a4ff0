/*
 * Adds a view model and a setup hook to the bottom sheet base. Once the sheet's view exists,
 * onViewCreated hands it to viewInitialization, which subclasses override; the default does
 * nothing.
 */
package com.seltafen.fitness.ui.core

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment

/** A bottom sheet with a view model, set up in [viewInitialization]. */
abstract class BaseBottomSheetDialogFragment<VM : ViewModel, VB : ViewBinding> : BaseBottomSheetFragment<VB>() {
    protected abstract val viewModel: VM

    open fun viewInitialization(view: View) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the base class's own onViewCreated, so the hook sees the view as the base
        // left it.
        viewInitialization(view)
    }
}
