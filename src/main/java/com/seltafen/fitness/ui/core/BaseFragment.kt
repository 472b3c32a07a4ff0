package com.seltafen.fitness.ui.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

/** A fragment drawn from its view binding, with its view model. */
abstract class BaseFragment<VM : ViewModel, VB : ViewBinding> : Fragment() {
    abstract val viewModel: VM
    protected var _binding: VB? = null
    /** The screen that acts on this fragment's requests, when one is found. */
    var childFragmentListener: ChildFragmentListener? = null

    abstract fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): VB

    open fun statusBarParsedColor(): Int? = null
    open fun navigationBarParsedColor(): Int? = null
    /** Colour resources for the window's bars while this fragment shows; null leaves them. */
    open fun statusBarColor(): Int? = null
    open fun navigationBarColor(): Int? = null

    /** Called once the view is created, to set it up. */
    open fun viewInitialization(view: View) {
        // The parsed colours are colour values; statusBarColor and navigationBarColor are
        // resources. When both are given, the resource one is applied last and wins.
        statusBarParsedColor()?.let { activity?.window?.statusBarColor = it }
        navigationBarParsedColor()?.let { activity?.window?.navigationBarColor = it }
        statusBarColor()?.let { activity?.window?.statusBarColor = ContextCompat.getColor(view.context, it) }
        navigationBarColor()?.let { activity?.window?.navigationBarColor = ContextCompat.getColor(view.context, it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // _binding is set before onViewCreated, so viewInitialization can use it.
        return getBindingView(inflater, container).also { _binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewInitialization(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is null from here until the next onCreateView. Late callbacks must read it
        // with ?. or return.
        _binding = null
    }
}
