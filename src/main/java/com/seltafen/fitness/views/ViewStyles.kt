package com.seltafen.fitness.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.imageview.ShapeableImageView
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadow
import com.seltafen.fitness.theme.Theme

/** The card's corner and, where the theme's layout shows card shadows in this style, its elevation. */
fun CardView.setShadow(shadow: Shadow) {
    // The dark style has its own shadow setting in the theme's layout.
    val shows = if (Theme.style == Theme.Style.Dark) Theme.layout.darkCardShadow else Theme.layout.cardShadow
    // Without a shadow the elevation is 0, while the corner still applies.
    cardElevation = if (shows) dpToPixels(shadow.elevation) else 0f
    radius = dpToPixels(shadow.corner)
}

/** A selection mark: a filled dot when on, a ring when off. */
fun ImageView.setOn(on: Boolean) {
    // isSelected lets state-based drawables and accessibility see the mark as on.
    isSelected = on
    setImageDrawable(GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        // 20 dp across. When off, the ring is 2 dp wide.
        setSize(20.dpToPixels(), 20.dpToPixels())
        if (on) setColor(Colors.common.primary) else setStroke(2.dpToPixels(), Colors.strokes.prominent)
    })
}

/** An image that shows the dark on-card colour until it is loaded. */
fun configureForOnCardDarkPlaceholder(imageView: ShapeableImageView) {
    imageView.setBackgroundColor(Colors.bg.onCardDark)
}

/** A flexbox layout manager that survives the list changing under a layout pass. */
class SafeFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context) {
    /**
     * Catches only IndexOutOfBoundsException. That layout pass is abandoned and its trace printed;
     * other exceptions still propagate.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
