// Stand-in for LoopView (com.weigan.loopview, the wheel picker, not served): a plain view that keeps the
// items and the selected position, and reports the position when it is set. It draws
// no wheel.
package com.weigan.loopview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

fun interface OnItemSelectedListener {
    fun onItemSelected(index: Int)
}

class LoopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var list: List<String> = emptyList()
    private var position = 0
    private var listener: OnItemSelectedListener? = null

    fun setListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun setItems(items: List<String>) {
        list = items
    }

    /** Selects the item at [position] and reports it to the listener. */
    fun setCurrentPosition(position: Int) {
        if (position !in list.indices) return
        this.position = position
        listener?.onItemSelected(position)
    }

    fun setTypeface(typeface: Typeface?) {}

    fun setTextSize(size: Float) {}

    fun setOuterTextColor(color: Int) {}

    fun setCenterTextColor(color: Int) {}

    fun setDividerColor(color: Int) {}
}
