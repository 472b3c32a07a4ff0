/*
 * Builds a two-part label for a TextView in which one part is styled with its own font, a smaller
 * relative size and a colour, and an icon can follow the text. The public extension assembles the
 * string and its spans. The private helper sizes, insets and tints that icon for the chosen
 * ExerciseSizeMode.
 */
package com.seltafen.fitness.ui.utils

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.seltafen.fitness.support.utils.CustomTypefaceSpan
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.enums.ExerciseSizeMode

fun TextView.getRepsWeightSpannableString(
    firstValue: String,
    secondValue: String,
    textColor: Int = ContextCompat.getColor(context, R.color.text_dark),
    textRelativeSize: Float = 0.45f,
    startSpan: Boolean = false,
    addImage: Boolean = false,
    ctaSpacing: Int = 0,
    selectedSizeMode: ExerciseSizeMode = ExerciseSizeMode.SMALL,
): SpannableString {
    // If the font cannot be loaded, tf is null and the whole let block is skipped, so the plain
    // text comes back with no spans and no icon, even when addImage is true.
    val tf = ResourcesCompat.getFont(context, R.font.medium)
    // The trailing space is the slot the optional icon span replaces
    val fullValue = "$firstValue $secondValue "
    val spannable = SpannableString(fullValue)
    tf?.let {
        // startSpan picks which part is styled. For example, firstValue "12" and secondValue "kg"
        // give "12 kg " of length 6. With startSpan false the range is 2 to 5, covering " kg" and
        // leaving the trailing space free. With startSpan true the range is 0 to 2, covering "12".
        spannable.setSpan(
            CustomTypefaceSpan("", it),
            if (startSpan) 0 else firstValue.length,
            if (startSpan) firstValue.length else fullValue.length - 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The typeface span is inclusive at both ends, but size and colour are exclusive at the
        // end, so text inserted at the range end takes the font but not the smaller size or the
        // colour.
        spannable.setSpan(
            RelativeSizeSpan(textRelativeSize),
            if (startSpan) 0 else firstValue.length,
            if (startSpan) firstValue.length else fullValue.length - 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        context?.let { context ->
            spannable.setSpan(
                ForegroundColorSpan(textColor),
                if (startSpan) 0 else firstValue.length,
                if (startSpan) firstValue.length else fullValue.length - 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            if (addImage) {
                // The icon covers only the final space (5 to 6 in the example above), so it sits
                // after the styled text without overlapping it.
                spannable.setSpan(
                    getSpannableIcon(
                        context,
                        selectedSizeMode,
                        textColor,
                        ctaSpacing,
                        false
                    ),
                    fullValue.length - 1,
                    fullValue.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
    return spannable
}

/**
 * Returns the history icon as a baseline-aligned ImageSpan, tinted with the text colour and sized
 * in pixels by the size mode. The only caller passes enableBottomSpace as false, so LARGE, for
 * example, gives width 115, height 70 and an inset of 10.
 */
private fun getSpannableIcon(
    context: Context,
    selectedSizeMode: ExerciseSizeMode,
    textColor: Int,
    ctaSpacing: Int,
    enableBottomSpace: Boolean
): ImageSpan {

    val topPadding = when (selectedSizeMode) {
        ExerciseSizeMode.SMALL -> if (enableBottomSpace) 10 else 0
        ExerciseSizeMode.MEDIUM -> if (enableBottomSpace) 10 else 0
        ExerciseSizeMode.LARGE -> if (enableBottomSpace) 30 else 10
    }

    val width = when (selectedSizeMode) {
        ExerciseSizeMode.SMALL -> 100
        ExerciseSizeMode.MEDIUM -> 105
        ExerciseSizeMode.LARGE -> 115
    }

    val height = when (selectedSizeMode) {
        ExerciseSizeMode.SMALL -> if (enableBottomSpace) 65 else 55
        ExerciseSizeMode.MEDIUM -> if (enableBottomSpace) 70 else 60
        ExerciseSizeMode.LARGE -> if (enableBottomSpace) 90 else 70
    }

    // InsetDrawable takes left, top, right and bottom insets. ctaSpacing pushes the icon away from
    // the preceding text, and topPadding is passed as the bottom inset; with baseline alignment,
    // this lifts the icon above the baseline.
    val insetDrawable = InsetDrawable(
        ContextCompat.getDrawable(context, R.drawable.ic_log_history_ui),
        ctaSpacing,
        0,
        0,
        topPadding
    )
    DrawableCompat.setTint(insetDrawable, textColor)
    // The bounds fix the span's size. The insets are taken out of this box, so larger insets
    // shrink the visible icon rather than the space it takes.
    insetDrawable.setBounds(0, 0, width, height)
    return ImageSpan(insetDrawable, ImageSpan.ALIGN_BASELINE)
}
