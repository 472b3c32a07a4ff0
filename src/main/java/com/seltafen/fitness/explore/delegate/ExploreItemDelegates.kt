/*
 * Builds the adapter delegates that draw explore cells in a list of Cell: text cells through
 * textDelegate, image cells through imageItemDelegate, and pills directly. Each delegate inflates
 * its layout, binds it once per view holder and fills the views from the item on each bind;
 * tappable ones send the item to the listener's onItemClick. The public functions fix the text
 * style and color or whether texts show, and the reified type decides which cells each delegate
 * accepts.
 */
package com.seltafen.fitness.explore.delegate

import android.content.res.ColorStateList
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExplorePillBinding
import com.seltafen.fitness.databinding.ItemExploreTextBelowImageBinding
import com.seltafen.fitness.databinding.ItemExploreTextBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.modules.explore.ExploreDetailDescriptionCell
import com.seltafen.fitness.modules.explore.ExploreDetailTitleCell
import com.seltafen.fitness.modules.explore.ExploreImageCell
import com.seltafen.fitness.modules.explore.ExploreImageItemCell
import com.seltafen.fitness.modules.explore.ExplorePillCell
import com.seltafen.fitness.modules.explore.ExploreQuoteCell
import com.seltafen.fitness.modules.explore.ExploreSkipCell
import com.seltafen.fitness.modules.explore.ExploreTextBelowImageCell
import com.seltafen.fitness.modules.explore.ExploreTextCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.screenWidth
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.FontStyle
import com.seltafen.fitness.theme.PageStyle
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.configureForOnCardDarkPlaceholder
import com.seltafen.repository.data.ExploreImageShapeType
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateLayoutContainer

fun detailTitleDelegate() = textDelegate<ExploreDetailTitleCell>(PageStyle.homeSectionTitleFont) { Colors.fg.primary }

fun detailDescriptionDelegate() = textDelegate<ExploreDetailDescriptionCell>(Font.body.regular) { Colors.fg.primary }

fun exploreQuoteDelegate() = textDelegate<ExploreQuoteCell>(Appearance.detail.feature) { Colors.fg.gray }

/**
 * The only text delegate given a listener, so skip cells are the only tappable texts.
 */
fun skipDelegate(listener: ExploreAdapter.ExploreCellClickListener) =
    textDelegate<ExploreSkipCell>(Font.button.normal, listener) { Colors.common.primary }

/** A section's text in [font]; tapping it opens the item when there is a [listener]. */
private inline fun <reified I : ExploreTextCell> textDelegate(
    font: FontStyle,
    listener: ExploreAdapter.ExploreCellClickListener? = null,
    crossinline color: () -> Int
): AdapterDelegate<List<Cell>> = adapterDelegateLayoutContainer<I, Cell>(R.layout.item_explore_text) {
    val binding = ItemExploreTextBinding.bind(itemView)
    bind {
        // color() runs at every bind, so the color in effect at that moment is used, not the one
        // when the delegate was made.
        binding.tvTitle.setContent(TextContent(item.text, font, color()))
        // Without a listener no click handler is ever set on this delegate's views.
        if (listener != null) itemView.setSafeOnClickListener { listener.onItemClick(item) }
    }
}

fun exploreTextBelowImageDelegate(listener: ExploreAdapter.ExploreCellClickListener, isVerticalList: Boolean = false, columns: Int = 1) =
    imageItemDelegate<ExploreTextBelowImageCell>(listener, isVerticalList, columns, true)

fun exploreImageDelegate(listener: ExploreAdapter.ExploreCellClickListener, isVerticalList: Boolean = false, columns: Int = 1) =
    imageItemDelegate<ExploreImageCell>(listener, isVerticalList, columns, false)

/** An item's image, sized to its section's columns, with its texts below it when [showText]. */
private inline fun <reified I : ExploreImageItemCell> imageItemDelegate(
    listener: ExploreAdapter.ExploreCellClickListener,
    isVerticalList: Boolean,
    columns: Int,
    showText: Boolean
): AdapterDelegate<List<Cell>> = adapterDelegateLayoutContainer<I, Cell>(R.layout.item_explore_text_below_image) {
    // Both are read once per view holder: edgeMargin goes before a row's first cell and above each
    // vertical-list cell, gap before the other cells and below each vertical-list cell.
    val edgeMargin = context.resources.getDimensionPixelSize(R.dimen.dimen_15)
    val gap = context.resources.getDimensionPixelSize(R.dimen.dimen_12)
    val binding = ItemExploreTextBelowImageBinding.bind(itemView)
    bind {
        // As wide as the text-over-image cells of the same columns.
        val width = getContainerWidth(screenWidth, edgeMargin, gap, item)
        // New layout params on every bind, so sizes and margins from a previous item never stay on
        // a recycled view.
        binding.layoutParent.layoutParams = ConstraintLayout.LayoutParams(width, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            // For example, a vertical-list cell that starts a row gets left margin edgeMargin, top
            // edgeMargin and bottom gap; a later cell in a horizontal list gets only a left gap.
            setMargins(if (startsRow(adapterPosition, isVerticalList, columns)) edgeMargin else gap, if (isVerticalList) edgeMargin else 0, 0, if (isVerticalList) gap else 0)
        }
        // The aspect is applied as the image's constraint dimension ratio, in its text form.
        item.imageAspect?.let { (binding.ivImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = it.toString() }
        binding.ivImage.strokeWidth = if (item.stroke != true) context.resources.getDimensionPixelSize(R.dimen.border_1).toFloat() else 0f
        binding.ivImage.strokeColor = ColorStateList.valueOf(getColor(R.color.blackalpha25))
        // Corner size follows the shape: the small shadow corner in pixels for rounded, half the
        // cell width for circle (a 300 px width gives a 150 px radius), none otherwise.
        binding.ivImage.shapeAppearanceModel = binding.ivImage.shapeAppearanceModel.withCornerSize(
            when (item.imageType) {
                ExploreImageShapeType.ROUNDED -> dpToPixels(Shadows.small.corner)
                ExploreImageShapeType.CIRCLE -> width / 2f
                else -> 0f
            }
        )
        configureForOnCardDarkPlaceholder(binding.ivImage)
        // A missing image clears the drawable so a recycled view does not keep the previous item's
        // picture.
        if (item.image.isNullOrEmpty()) binding.ivImage.setImageDrawable(null) else binding.ivImage.loadImage(item.image)
        Visibility(showText, binding.tvTitle, binding.tvSubTitle)
        // Alignment is matched case-insensitively: "Right" gives END, "center" CENTER, anything
        // else or none START; both texts share it.
        val gravity = when (item.textAlignment?.lowercase()) {
            "center" -> Gravity.CENTER
            "right" -> Gravity.END
            else -> Gravity.START
        }
        binding.tvTitle.gravity = gravity
        binding.tvSubTitle.gravity = gravity
        binding.tvTitle.setContent(TextContent(item.title, Appearance.list.title, Colors.fg.primary))
        binding.tvSubTitle.setContent(TextContent(item.subTitle, Font.body.info, Colors.fg.gray))
        itemView.setSafeOnClickListener { listener.onItemClick(item) }
    }
}

fun explorePillDelegate(listener: ExploreAdapter.ExploreCellClickListener): AdapterDelegate<List<Cell>> =
    adapterDelegateLayoutContainer<ExplorePillCell, Cell>(R.layout.item_explore_pill) {
        val binding = ItemExplorePillBinding.bind(itemView)
        bind {
            binding.tvTitle.setContent(TextContent(item.textTitle, Font.button.small, Colors.fg.primary))
            binding.layoutCard.setCardBackgroundColor(Colors.bg.translucent)
            // Pills get a separator-width border only when stroke is true; null counts as false.
            binding.layoutCard.strokeWidth = if (item.stroke == true) Theme.sepWidth else 0
            binding.layoutCard.strokeColor = Colors.strokes.regular
            itemView.setSafeOnClickListener { listener.onItemClick(item) }
        }
    }
