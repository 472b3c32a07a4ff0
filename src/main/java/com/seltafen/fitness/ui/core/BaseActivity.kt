package com.seltafen.fitness.ui.core

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/** An activity drawn from its view binding, with its view model and the app's fragment helpers. */
abstract class BaseActivity<VM : ViewModel, VB : ViewBinding> : AppCompatActivity() {
    abstract val viewModel: VM
    protected var _binding: VB? = null

    abstract fun getBindingView(inflater: LayoutInflater): VB?

    open fun statusBarParsedColor(): Int? = null
    open fun navigationBarParsedColor(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = getBindingView(layoutInflater)
        // A null binding sets no content view, so the subclass must set one itself.
        _binding?.let { setContentView(it.root) }
        // This runs after setContentView. Null colours leave the bars as they are.
        initStatusAndNavigationBar()
    }

    /**
     * The defaults are evaluated on each call, so overrides of the parsed colours apply.
     */
    fun initStatusAndNavigationBar(
        statusColor: Int? = statusBarParsedColor(),
        navigationColor: Int? = navigationBarParsedColor()
    ) {
        statusColor?.let { window.statusBarColor = it }
        navigationColor?.let { window.navigationBarColor = it }
    }

    /**
     * Puts [fragment] in [containerId]: over what is there when [overlay], else in its place. A
     * floating overlay fades in.
     */
    fun addFragments(
        fragment: Fragment,
        containerId: Int,
        overlay: Boolean = false,
        isFloating: Boolean = false,
        addToBackStack: Boolean = false
    ) {
        // The tag and the back stack name are the class name. Two fragments of one class share a
        // tag, and findFragmentByTag returns only one of them.
        val tag = fragment.javaClass.name
        supportFragmentManager.beginTransaction().apply {
            // The fade-in is for entering and the fade-out for popping. The other two animations
            // are 0, so they have none.
            if (isFloating) setCustomAnimations(android.R.anim.fade_in, 0, 0, android.R.anim.fade_out)
            // Add keeps the fragment underneath alive, so it still receives fragment results.
            if (overlay) add(containerId, fragment, tag) else replace(containerId, fragment, tag)
            if (addToBackStack) addToBackStack(tag)
        }.commit()
    }

    /**
     * Shows the fragment tagged [tag] in [containerId], created by [create] the first time, and
     * hides the fragments tagged in [hide].
     */
    fun showSingleFragment(containerId: Int, hide: MutableList<String>, tag: String, create: () -> Fragment) {
        val manager = supportFragmentManager
        manager.beginTransaction().apply {
            // Tags with no fragment are skipped.
            hide.mapNotNull { manager.findFragmentByTag(it) }.forEach { hide(it) }
            val shown = manager.findFragmentByTag(tag)
            // create is called only when no fragment has the tag yet. commitNow applies the
            // transaction at once, so the next lookup finds the fragment.
            if (shown == null) add(containerId, create(), tag) else show(shown)
        }.commitNow()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}

/** A [BaseActivity] whose coroutines end with it. */
abstract class BaseScopeActivity<VM : ViewModel, VB : ViewBinding> : BaseActivity<VM, VB>(),
    CoroutineScope by MainScope() {
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope ends the activity's coroutines after the base cleanup.
        cancel()
    }
}
