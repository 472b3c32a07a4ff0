package com.seltafen.fitness.theme

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.seltafen.fitness.support.utils.CustomTypefaceSpan

/**
 * A text in a style and a colour. Callers name the style `font`, `appearance` or `style` and the
 * colour `color` or `textColor`; each name is accepted.
 */
class TextContent(
    val text: CharSequence?,
    font: FontStyle? = null,
    color: Int? = null,
    appearance: FontStyle? = null,
    style: FontStyle? = null,
    textColor: Int? = null
) {
    /**
     * The first style given wins, in the order font, appearance, style. With none, body regular is
     * used.
     */
    val font: FontStyle = font ?: appearance ?: style ?: Font.body.regular
    /**
     * color wins over textColor. With neither, the primary foreground is used.
     */
    val color: Int = color ?: textColor ?: Colors.fg.primary

    /** Whether the text shrinks to fit its view. */
    var autoSize = false
}

fun TextView.setContent(content: TextContent) {
    text = content.text
    typeface = content.font.typeface
    setTextSize(TypedValue.COMPLEX_UNIT_SP, content.font.size)
    setTextColor(content.color)
    // Set on every call, so a reused view turns auto-size off when the new content has it off.
    TextViewCompat.setAutoSizeTextTypeWithDefaults(
        this,
        if (content.autoSize) TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM else TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
    )
}

/**
 * With no colour given, the view keeps its current text colour instead of the default foreground.
 */
fun TextView.setContent(text: CharSequence?, font: FontStyle, textColor: Int? = null) =
    setContent(TextContent(text, font, textColor ?: currentTextColor))

/** The contents one after another, each in its own style and colour. */
fun TextView.setContents(vararg contents: TextContent) {
    val builder = SpannableStringBuilder()
    contents.forEach { builder.appendStyled(it.text ?: "", it) }
    // Spans size each part; the view's own size follows the first content only.
    contents.firstOrNull()?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it.font.size) }
    text = builder
}

@JvmName("setContentsOf")
fun setContents(textView: TextView, vararg contents: TextContent) = textView.setContents(*contents)

/**
 * [content], with the "%s" in its text replaced by [value] in the value's own style; with no value,
 * [content] alone.
 */
fun TextView.setReplaceableContent(content: TextContent, value: TextContent? = null) {
    val template = content.text?.toString() ?: ""
    val at = template.indexOf(PLACEHOLDER)
    // Without a value or a "%s", the text shows as is, with any placeholder left in.
    if (value == null || at < 0) return setContent(content)
    // Gives the view content's typeface, size and colour before the spans restyle parts of it.
    setContent(content)
    val builder = SpannableStringBuilder()
    builder.appendStyled(template.substring(0, at), content)
    builder.appendStyled(value.text ?: "", value)
    // Only the first "%s" is replaced; any later one stays as text.
    builder.appendStyled(template.substring(at + PLACEHOLDER.length), content)
    text = builder
}

private const val PLACEHOLDER = "%s"

private fun SpannableStringBuilder.appendStyled(text: CharSequence, content: TextContent) {
    val start = length
    append(text)
    // Exclusive at both ends, so text inserted at a part's edge doesn't take its style.
    val flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    content.font.typeface?.let { setSpan(CustomTypefaceSpan("", it), start, length, flags) }
    // The size is read as dp and truncated, e.g. 15.5 becomes 15.
    setSpan(AbsoluteSizeSpan(content.font.size.toInt(), true), start, length, flags)
    setSpan(ForegroundColorSpan(content.color), start, length, flags)
}
