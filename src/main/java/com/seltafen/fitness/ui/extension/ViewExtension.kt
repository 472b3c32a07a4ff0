package com.seltafen.fitness.ui.extension

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.seltafen.fitness.R

/** A click listener that ignores a click coming within a second of the one before. */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // The first click always passes, since lastClick starts at 0. Ignored clicks don't move
        // lastClick: accepted at 5000 ms, 5800 is dropped, 6000 passes.
        if (lastClick != 0L && now - lastClick < SAFE_CLICK_INTERVAL) return@setOnClickListener
        lastClick = now
        onSafeClick(it)
    }
}

private const val SAFE_CLICK_INTERVAL = 1000L

/** Shows the view, or hides it the [hidden] way (INVISIBLE or GONE). */
fun View.toggleVisibility(show: Boolean, hidden: Int = View.INVISIBLE) {
    // INVISIBLE, the default, keeps the view's space in the layout; GONE gives it up.
    visibility = if (show) View.VISIBLE else hidden
}

fun ImageView.loadImage(url: String?) {
    Glide.with(this).load(url).into(this)
}

fun ImageView.loadImage(drawable: Drawable) {
    Glide.with(this).load(drawable).into(this)
}

fun ImageView.loadCircularImage(model: Any?, placeholder: Drawable?) {
    Glide.with(this).load(model).placeholder(placeholder).circleCrop().into(this)
}

/** The placeholders an image shows while it loads, or when it has none. */
enum class PlaceHolderVariant(val drawable: Int) {
    SMALL(R.drawable.placeholder_small),
    LOGO(R.drawable.placeholder_logo)
}

fun ShapeableImageView.loadShapeableImage(
    url: String?,
    smallPlaceholder: PlaceHolderVariant,
    emptyPlaceholder: PlaceHolderVariant
) {
    // A null or empty url shows emptyPlaceholder at once without Glide; otherwise smallPlaceholder
    // shows while the image loads.
    if (url.isNullOrEmpty()) setImageResource(emptyPlaceholder.drawable)
    else Glide.with(this).load(url).placeholder(smallPlaceholder.drawable).into(this)
}
