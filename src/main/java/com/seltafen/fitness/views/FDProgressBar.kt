package com.seltafen.fitness.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import com.seltafen.fitness.theme.Colors

/** A horizontal progress bar in the theme's progress colours. */
class FDProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        // Determinate, so the bar fills as progress over max.
        isIndeterminate = false
        // Applies the default colours and a max of 100 at construction; call setup again to change
        // them.
        setup()
    }

    /** The track's and the progress's colours, and the value that fills the bar (100 unless given). */
    fun setup(trackColor: Int? = null, color: Int? = null, max: Int? = null) {
        // Each call resets all three values, so an omitted one goes back to its default.
        progressBackgroundTintList = ColorStateList.valueOf(trackColor ?: Colors.bg.sliderTrack)
        progressTintList = ColorStateList.valueOf(color ?: Colors.progress())
        // e.g. max 100 with progress 25 fills a quarter of the bar.
        this.max = max ?: 100
    }
}
