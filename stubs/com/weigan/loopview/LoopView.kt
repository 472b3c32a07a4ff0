// Stand-in for LoopView (com.weigan.loopview, the wheel picker, not served): Android's NumberPicker shows the
// items and takes the user's choice, which is reported to the listener, as is a position that is set.
package com.weigan.loopview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.NumberPicker

fun interface OnItemSelectedListener {
    fun onItemSelected(index: Int)
}

class LoopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {
    private var listener: OnItemSelectedListener? = null

    init {
        setOnValueChangedListener { _, _, position -> listener?.onItemSelected(position) }
    }

    fun setListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    fun setItems(items: List<String>) {
        maxValue = items.size - 1
        displayedValues = items.toTypedArray()
    }

    /** Selects the item at [position] and reports it to the listener. */
    fun setCurrentPosition(position: Int) {
        if (position !in minValue..maxValue) return
        value = position
        listener?.onItemSelected(position)
    }

    /**
     * Ignored here, unlike LoopView, which draws its items in this typeface.
     */
    fun setTypeface(typeface: Typeface?) {}

    /** The items' text size in sp. */
    override fun setTextSize(size: Float) =
        super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics))

    fun setOuterTextColor(color: Int) {}

    fun setCenterTextColor(color: Int) = setTextColor(color)

    fun setDividerColor(color: Int) {}
}
