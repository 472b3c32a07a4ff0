package com.seltafen.fitness.common.recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A view holder that draws one item of type [T] into its binding. */
abstract class AppHolder<B : ViewBinding, T>(private val viewBinding: B) : RecyclerView.ViewHolder(viewBinding.root) {
    /**
     * Holders are reused for other items, so compose must set every view it touches, not only the
     * ones that differ from defaults.
     */
    abstract fun B.compose(item: T)

    fun bind(item: T) = viewBinding.compose(item)
}
