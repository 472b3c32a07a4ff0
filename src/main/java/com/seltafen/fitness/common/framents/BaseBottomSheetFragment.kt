/*
 * Gives bottom sheet dialogs a view binding lifecycle: subclasses inflate their binding, which is
 * kept in _binding while the view exists and cleared once it is destroyed.
 */
package com.seltafen.fitness.common.framents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet drawn from its view binding. */
abstract class BaseBottomSheetFragment<VB : ViewBinding> : BottomSheetDialogFragment() {
    protected var _binding: VB? = null

    abstract fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return getBindingView(inflater, container).also { _binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views be collected, so _binding is null outside
        // the view's lifetime.
        _binding = null
    }
}
