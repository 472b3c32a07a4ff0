/*
 * Shows the cells of one explore grid section in a nested list, handing each cell to whichever
 * registered delegate claims it. The constructor fixes the delegates and the first items, and
 * updateItems later swaps the whole list.
 */
package com.seltafen.fitness.explore.adapter

import com.seltafen.fitness.explore.delegate.detailDescriptionDelegate
import com.seltafen.fitness.explore.delegate.detailTitleDelegate
import com.seltafen.fitness.explore.delegate.exploreImageDelegate
import com.seltafen.fitness.explore.delegate.explorePillDelegate
import com.seltafen.fitness.explore.delegate.exploreQuoteDelegate
import com.seltafen.fitness.explore.delegate.exploreTextBelowImageDelegate
import com.seltafen.fitness.explore.delegate.exploreTextOverImageDelegate
import com.seltafen.fitness.explore.delegate.skipDelegate
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

class ExploreGridMultiAdapter(
    modelList: List<ExploreItemCell>,
    listener: ExploreAdapter.ExploreCellClickListener,
    isVerticalList: Boolean = false,
    // The columns of a vertical list: a grid's, else one.
    columns: Int = 1
) : ListDelegationAdapter<List<Cell>>() {

    /**
     * Only the three image delegates get isVerticalList and columns. The pill, skip and text
     * delegates ignore the grid shape, though skip and pill still get listener for taps.
     */
    init {
        delegatesManager
            .addDelegate(detailTitleDelegate())
            .addDelegate(detailDescriptionDelegate())
            .addDelegate(exploreQuoteDelegate())
            .addDelegate(skipDelegate(listener))
            .addDelegate(exploreTextOverImageDelegate(listener, isVerticalList, columns))
            .addDelegate(exploreTextBelowImageDelegate(listener, isVerticalList, columns))
            .addDelegate(exploreImageDelegate(listener, isVerticalList, columns))
            .addDelegate(explorePillDelegate(listener))
        this.items = modelList
    }

    /**
     * Replaces the list outright and redraws every row, since notifyDataSetChanged carries no
     * per-item change.
     */
    fun updateItems(list: List<Cell>) {
        items = list
        notifyDataSetChanged()
    }
}
