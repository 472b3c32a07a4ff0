package com.seltafen.fitness.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged

/**
 * A value entered in two parts, such as minutes and seconds: two number fields, each with its
 * label. Each part reports the user's edits to its one listener; a value set by the code is not
 * reported.
 */
class TwoPartInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Inner, so each part adds its field and then its label to this layout when it is created.
     */
    private inner class Part {
        val field = NumberEditText(context)
        val label = TextView(context)
        var listener: ((CharSequence?) -> Unit)? = null
        /**
         * True only while the code sets the text, so doAfterTextChanged leaves the listener out.
         */
        var quiet = false

        init {
            addView(field)
            addView(label)
            field.doAfterTextChanged { if (!quiet) listener?.invoke(it) }
        }

        fun config(min: Int, max: Int, label: String, color: Int, textSize: Float, labelSize: Float) {
            // Only whole numbers within min..max can be typed; an empty field is still allowed.
            field.setViewInputType(InputType.TYPE_CLASS_NUMBER, min..max)
            field.setTextColor(color)
            field.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            this.label.text = label
            this.label.setTextColor(color)
            this.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize)
        }

        fun set(value: String) {
            // setText runs doAfterTextChanged before it returns, so quiet has to be set before the
            // call and reset after it.
            quiet = true
            field.setText(value)
            quiet = false
        }
    }

    /**
     * Declaration order is view order: the first part's field and label come before the second's.
     */
    private val first = Part()
    private val second = Part()

    init {
        orientation = HORIZONTAL
    }

    /**
     * LinearLayout does not pass enabled on to its children, so the two fields are set here.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        first.field.isEnabled = enabled
        second.field.isEnabled = enabled
    }

    fun configFirstPart(min: Int, max: Int, label: String, color: Int, textSize: Float, labelSize: Float) =
        first.config(min, max, label, color, textSize, labelSize)

    fun configSecondPart(min: Int, max: Int, label: String, color: Int, textSize: Float, labelSize: Float) =
        second.config(min, max, label, color, textSize, labelSize)

    fun setFirstPartValue(value: String) = first.set(value)

    fun setSecondPartValue(value: String) = second.set(value)

    /**
     * The text as typed, which may be empty.
     */
    fun getFirstPartValue(): String = first.field.text.toString()

    fun getSecondPartValue(): String = second.field.text.toString()

    /** [listener] hears the user's edits of the first part, in place of the one before. */
    fun addFirstTextChangeListener(listener: (CharSequence?) -> Unit) {
        first.listener = listener
    }

    /**
     * [listener] hears the user's edits of the second part, in place of the one before.
     */
    fun addSecondTextChangeListener(listener: (CharSequence?) -> Unit) {
        second.listener = listener
    }
}
