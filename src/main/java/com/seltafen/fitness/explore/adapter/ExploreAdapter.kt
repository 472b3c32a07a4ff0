package com.seltafen.fitness.explore.adapter

import com.seltafen.fitness.explore.cell.ExploreItemGridCell
import com.seltafen.fitness.explore.delegate.ExploreGridDelegate
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/** An explore page's sections, one grid row each. */
class ExploreAdapter(listener: ExploreCellClickListener) : ListDelegationAdapter<List<Cell>>() {

    /**
     * ExploreGridDelegate is the only delegate, so every item must be a cell it takes.
     */
    init {
        delegatesManager.addDelegate(ExploreGridDelegate(listener))
        // Starts with an empty list, so the page can be counted before its cells arrive.
        items = emptyList()
    }

    interface ExploreCellClickListener {
        fun onItemClick(item: ExploreItemCell)

        /** The section's title was tapped; [ids] are its items' post ids: none, one, or several as one text. */
        fun onExploreTitleClicked(cell: ExploreItemGridCell, ids: Any?)
    }
}
