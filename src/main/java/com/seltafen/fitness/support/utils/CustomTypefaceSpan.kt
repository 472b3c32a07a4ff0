/*
 * Applies a loaded Typeface object to spanned text; TypefaceSpan by itself selects only a font
 * family by name.
 */
package com.seltafen.fitness.support.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/** A span that draws its text in [typeface]. */
class CustomTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {
    /**
     * Measuring uses the same typeface as drawing, so laid-out widths match the drawn glyphs.
     */
    override fun updateDrawState(ds: TextPaint) = apply(ds)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: Paint) {
        paint.typeface = typeface
    }
}
