/*
 * Builds a RecyclerView adapter delegate that shows an image card with a title and subtitle over
 * it, sized so a set number of cards fits across the screen. Each bind sizes the card through
 * getContainerWidth and picks its start margin through startsRow. It then sets the border, aspect
 * ratio, corner shape, image, text alignment, overlay visibility and click handling. itemCount is
 * shared state: the view-type check writes it and binding reads it, so binding relies on that
 * check having run over the current list.
 */
package com.seltafen.fitness.explore.delegate

import android.content.res.ColorStateList
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreTextOverImageBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.modules.explore.ExploreImageItemCell
import com.seltafen.fitness.modules.explore.ExploreTextOverImageCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.configureForOnCardDarkPlaceholder
import com.seltafen.repository.data.ExploreGridDirection
import com.seltafen.repository.data.ExploreImageShapeType
import com.seltafen.repository.data.ExploreTextAlignment
import com.google.android.material.shape.CornerFamily
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer
import java.util.Locale
import kotlin.math.ceil

/**
 * The isVerticalList and columns arguments affect only margins; card width comes from each cell's
 * own grid settings.
 */
fun exploreTextOverImageDelegate(
        listener: ExploreAdapter.ExploreCellClickListener, isVerticalList: Boolean = false, columns: Int = 1): AdapterDelegate<List<Cell>> {
    // Kept up to date by isForViewType so the last item can get the trailing margin
    var itemCount: Int = 0

    // items.size counts every cell in the list, not just this type, so the trailing-margin check
    // compares against the whole list's last position.
    return adapterDelegateLayoutContainer<ExploreTextOverImageCell, Cell>(R.layout.item_explore_text_over_image, on = { item, items, _ ->
        itemCount = items.size
        item is ExploreTextOverImageCell
    }) {

        // These dimensions are resolved once per created view holder and reused by every bind of
        // it.
        val edgeMargin = context.resources.getDimensionPixelSize(R.dimen.dimen_15)
        val gap = context.resources.getDimensionPixelSize(R.dimen.dimen_12)
        val screenWidthPx = screenWidth

        val binding = ItemExploreTextOverImageBinding.bind(itemView)

        bind {

            // A fresh LayoutParams replaces any left by a recycled view, and the margins are then
            // set on that same object.
            val containerWidth = getContainerWidth(screenWidthPx,edgeMargin,gap,item)

            val params = ConstraintLayout.LayoutParams(containerWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            binding.layoutParent.layoutParams = params

            (binding.layoutParent.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    if (startsRow(adapterPosition, isVerticalList, columns)) edgeMargin else gap, if(isVerticalList) edgeMargin else 0,
                    if (itemCount - 1 == adapterPosition) edgeMargin else 0, if(isVerticalList) gap else 0)

            // Any value other than an explicit true, null included, gets the one-unit border; only
            // true clears it.
            if (item.stroke != true) {
                binding.ivImage.strokeWidth = context.resources.getDimensionPixelSize(R.dimen.border_1).toFloat()
                binding.ivImage.strokeColor = ColorStateList.valueOf(getColor(R.color.blackalpha25))
            } else {
                binding.ivImage.strokeWidth = 0f
            }

            // dimensionRatio takes a string, so the aspect value is passed through its toString
            // form.
            item.imageAspect?.let {
                (binding.ivImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = it.toString()
            }

            // Posting defers the shape until layout has run, because CIRCLE needs the measured
            // width: a 200px wide image gets a 100px corner radius. The overlay gets the same
            // shape so it matches the image.
            binding.ivImage.post {

                val shapeAppearanceModel = when (item.imageType) {
                    ExploreImageShapeType.ROUNDED -> binding.ivImage.shapeAppearanceModel.toBuilder().setAllCorners(
                            CornerFamily.ROUNDED, dpToPixels(Shadows.small.corner).toFloat()).build()
                    ExploreImageShapeType.CIRCLE -> binding.ivImage.shapeAppearanceModel.toBuilder().setAllCorners(
                            CornerFamily.ROUNDED, (binding.ivImage.width / 2).toFloat()).build()
                    else -> binding.ivImage.shapeAppearanceModel.toBuilder().setAllCornerSizes(0f).build()
                }
                binding.ivImage.shapeAppearanceModel = shapeAppearanceModel
                binding.ivOverlay.shapeAppearanceModel = shapeAppearanceModel
            }

            configureForOnCardDarkPlaceholder(binding.ivImage)
            if (item.image.isNullOrEmpty()) binding.ivImage.setImageDrawable(null) else binding.ivImage.loadImage(item.image)
            binding.tvTitle.text = item.title
            binding.tvSubTitle.text = item.subTitle

            // A null alignment falls through to START, and matching is case-insensitive, so
            // "Right" maps to END.
            val gravity = item.textAlignment?.lowercase(Locale.ROOT).let {
                when (it) {
                    ExploreTextAlignment.CENTER.name.lowercase(Locale.ROOT) -> Gravity.CENTER
                    ExploreTextAlignment.RIGHT.name.lowercase(Locale.ROOT) -> Gravity.END
                    else -> Gravity.START
                }
            }

            binding.tvTitle.gravity = gravity
            binding.tvSubTitle.gravity = gravity

            Visibility(item.showOverlay == true, binding.ivOverlay)

            itemView.setSafeOnClickListener {
                listener.onItemClick(item)
            }
        }
    }
}

// Width of one cell so that gridColumns cells (plus margins and gaps) fit the screen
internal fun getContainerWidth(screenWidth: Int, edgeMargin: Int, gap: Int, cell: ExploreImageItemCell) : Int {

    // With no gridColumns the default 2.2 is used, and since null rem is not 0f it takes the
    // fractional branch.
    val gridColumns = cell.gridColumns ?: 2.2f
    val containerWidth = if(cell.gridDirection == ExploreGridDirection.HORIZONTAL) {
        // Whole counts fill the width between both edges: screen 1080, edge 45, gap 36, 3 columns
        // gives (1080 - 90 - 72) / 3 = 306.
        if (cell.gridColumns?.rem(1) == 0f) {
            (screenWidth - 2 * edgeMargin - (gridColumns - 1) * gap) / gridColumns
        } else {
            // Fractional counts subtract only the leading edge, so the partial card runs off the
            // end: 2.2 columns gives (1080 - 45 - 72) / 2.2 ≈ 437.
            val columns = ceil(gridColumns).toInt()
            (screenWidth - edgeMargin - gap * (columns - 1)) / gridColumns
        }
    } else {
        // Vertical grids truncate the count, so 2.2 becomes 2 and gives (1080 - (90 + 36)) / 2 =
        // 477.
        val columns = gridColumns.toInt()
        (screenWidth - (2 * edgeMargin + gap * (columns - 1))) / columns
    }.toInt()

    return containerWidth

}

// The first cell of a row sits at the edge: the first of a horizontal list, each row's first of the vertical list's columns
internal fun startsRow(position: Int, isVerticalList: Boolean, columns: Int) =
    if (isVerticalList) position % columns == 0 else position == 0
