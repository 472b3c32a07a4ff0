/*
 * Renders one explore section as a title row over a nested list of its child cells. The delegate
 * claims every ExploreItemGridCell, inflates the row and passes binding to GridViewHolder.bind.
 * That method sets margins, picks a layout manager through getLayoutManager, builds a fresh
 * ExploreGridMultiAdapter for the children, decorates the title and wires the title tap. Pill
 * sections are those whose commonConfigType equals "pill". They differ at each step: they use a
 * flexbox layout, fixed side margins, no arrow and no title tap.
 */
package com.seltafen.fitness.explore.delegate

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreGridBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.explore.adapter.ExploreGridMultiAdapter
import com.seltafen.fitness.explore.cell.ExploreItemGridCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.PageStyle
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.SafeFlexboxLayoutManager
import com.seltafen.repository.data.ExploreGridDirection
import com.seltafen.repository.data.ExploreGridItemType
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.JustifyContent
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import java.util.Locale

class ExploreGridDelegate(val listener: ExploreAdapter.ExploreCellClickListener) :
    AbsListItemAdapterDelegate<ExploreItemGridCell, Cell, ExploreGridDelegate.GridViewHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) =
        item is ExploreItemGridCell

    override fun onCreateViewHolder(parent: ViewGroup): GridViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_explore_grid, parent, false)
        return GridViewHolder(itemView)
    }

    override fun onBindViewHolder(
        item: ExploreItemGridCell,
        holder: GridViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * Checks run in order, so a pill section gets the wrapping flexbox row even when gridDirection
     * is HORIZONTAL. Otherwise HORIZONTAL scrolls one row sideways, and anything else becomes a
     * grid whose span count is gridColumns truncated. So 2.9 gives 2 columns, and a value below 1
     * gives 0, which GridLayoutManager rejects.
     */
    private fun getLayoutManager(item: ExploreItemGridCell, itemView: View): RecyclerView.LayoutManager =
        when {
            item.commonConfigType == ExploreGridItemType.PILL.name.lowercase(Locale.ROOT) ->
                SafeFlexboxLayoutManager(itemView.context).also {
                    it.flexDirection = FlexDirection.ROW
                    it.justifyContent = JustifyContent.FLEX_START
                    it.alignItems = AlignItems.CENTER
                }
            item.gridDirection == ExploreGridDirection.HORIZONTAL ->
                LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            else ->
                GridLayoutManager(itemView.context, item.gridColumns.toInt())
        }

    inner class GridViewHolder(
        itemView: View,
        private val binding: ItemExploreGridBinding = ItemExploreGridBinding.bind(itemView)
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each bind builds a new layout manager and adapter, so a recycled holder keeps no scroll
         * or item state from the section it showed before.
         */
        fun bind(item: ExploreItemGridCell) {
            binding.adjustView(item)
            binding.recyclerView.layoutManager = getLayoutManager(item, itemView)
            // This runs after adjustView, so the pill margins replace the title-based top margin
            // set there; other grids take no side margins, whatever the holder showed before.
            if (binding.recyclerView.layoutManager is SafeFlexboxLayoutManager) {
                (binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                    12.dpToPixels(),
                    20.dpToPixels(),
                    12.dpToPixels(),
                    0
                )
            } else {
                binding.recyclerView.updateLayoutParams<ViewGroup.MarginLayoutParams> { leftMargin = 0; rightMargin = 0 }
            }

            // isVerticalList is true only when getLayoutManager chose a grid, so horizontal and
            // pill rows tell the image delegates they are not in a grid, while columns is passed
            // either way. Null items become an empty list.
            binding.recyclerView.adapter =
                ExploreGridMultiAdapter(
                    item.items ?: emptyList(),
                    listener,
                    binding.recyclerView.layoutManager is GridLayoutManager,
                    item.gridColumns.toInt()
                )

            Visibility(item.title.isNotEmpty(), binding.tvTitle)
            // The trailing space is replaced by an arrow icon for non-pill grids
            val spannable = SpannableString("${item.title} ")
            if (item.commonConfigType != ExploreGridItemType.PILL.name.lowercase(Locale.ROOT)) {
                val arrowDrawable =
                    ContextCompat.getDrawable(binding.root.context, R.drawable.arrow_right)
                // SRC_IN keeps the arrow's shape and paints it entirely in the tint color.
                arrowDrawable?.colorFilter =
                    PorterDuffColorFilter(Colors.iconTint, PorterDuff.Mode.SRC_IN)
                arrowDrawable?.setBounds(
                    0,
                    0,
                    60,
                    60
                )
                // If the drawable cannot be loaded, the title keeps its plain trailing space.
                arrowDrawable?.let {
                    // The title "Legs" has length 4, so the span covers index 4 to 5, exactly the
                    // appended space, drawn as the 60 by 60 pixel arrow.
                    spannable.setSpan(
                        ImageSpan(
                            it,
                            DynamicDrawableSpan.ALIGN_BOTTOM
                        ), item.title.length, item.title.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            binding.tvTitle.setContent(
                TextContent(
                    spannable,
                    PageStyle.homeSectionTitleFont,
                    PageStyle.homeSectionTitleColor
                )
            )
            TextViewCompat.setCompoundDrawableTintList(
                binding.tvTitle,
                ColorStateList.valueOf(Colors.iconTint)
            )
            // Color.parseColor throws IllegalArgumentException for a colorAccent it cannot parse,
            // which fails the whole bind.
            binding.viewAccent.setBackgroundColor(Color.parseColor(item.colorAccent))
            Visibility(false, binding.viewAccent)
            Visibility(item.showItems, binding.recyclerView)
            // Pill sections get no title tap handler.
            if (item.commonConfigType != ExploreGridItemType.PILL.name.lowercase(Locale.ROOT)) {
                binding.tvTitleContainer.setSafeOnClickListener {
                    val list = (item.items ?: emptyList())
                    // The id argument depends on the child count: none gives null, one gives that
                    // child's explorePostId, and more gives every id joined with ", ", so ids 7
                    // and 9 become "7, 9". Null and empty items both count as none.
                    when {
                        item.items?.isEmpty() ?: true -> {
                            listener.onExploreTitleClicked(item, null)
                        }
                        item.items?.size == 1 -> {
                            listener.onExploreTitleClicked(item, list.first().explorePostId)
                        }
                        else -> {
                            listener.onExploreTitleClicked(
                                item,
                                list.map { it.explorePostId }.joinToString()
                            )
                        }
                    }
                }
            }
        }

        /**
         * Sets the section's top spacing and the gap between title and list. With an empty title
         * the list sits flush at the top, otherwise it sits R.dimen.dimen_12 below the title.
         */
        private fun ItemExploreGridBinding.adjustView(item: ExploreItemGridCell) {
            layoutParent.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = if (adapterPosition == 0) {
                    root.context.resources.getDimensionPixelSize(R.dimen.dimen_30)
                } else {
                    root.context.resources.getDimensionPixelSize(R.dimen.dimen_30)
                }
            }

            recyclerView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = if (item.title.isEmpty()) {
                    0
                } else {
                    root.context.resources.getDimensionPixelSize(R.dimen.dimen_12)
                }
            }
        }
    }
}
