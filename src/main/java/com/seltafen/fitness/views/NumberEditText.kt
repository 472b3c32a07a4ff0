package com.seltafen.fitness.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** A field for a number, which takes only the numbers its input type allows. */
class NumberEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /** A decimal of up to [maxIntegerDigits] whole digits and [decimalPlaces] decimals. */
    fun setViewInputType(inputType: Int, maxIntegerDigits: Int, decimalPlaces: Int) {
        // The regex must match the whole text. Both "." and "," count as the decimal mark. With 3
        // digits and 2 places it accepts "", "12", "12,5" and ".5", but not "1234".
        allowOnly(inputType, Regex("\\d{0,$maxIntegerDigits}([.,]\\d{0,$decimalPlaces})?")::matches)
    }

    /** A whole number within [range]. */
    fun setViewInputType(inputType: Int, range: IntRange) {
        // Empty is let through so the field can be cleared. A number too long for an Int gives
        // null and is refused.
        allowOnly(inputType) { it.isEmpty() || it.toIntOrNull()?.let(range::contains) == true }
    }

    /** Takes an edit only when the text it leads to is [accepted]. */
    private fun allowOnly(inputType: Int, accepted: (String) -> Boolean) {
        // Replaces any filters set before, including a length filter from the layout.
        this.inputType = inputType
        // Builds the text this edit would produce. Returning null keeps the edit, and "" drops it.
        filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            if (accepted(dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString())) null else ""
        })
    }
}
