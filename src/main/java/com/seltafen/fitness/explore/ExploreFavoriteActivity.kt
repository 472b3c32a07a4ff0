/*
 * Shows the current user's bookmarks in a list built by exploreList and opens tapped items through
 * openExploreItem.
 */
package com.seltafen.fitness.explore

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.explore.adapter.ExploreGridMultiAdapter
import com.seltafen.fitness.explore.cell.ExploreItemGridCell
import com.seltafen.fitness.explore.viewmodel.ExplorePageViewModel
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.repository.core.ExploreRepository
import com.seltafen.repository.core.UserRepository

/** The user's bookmarked explore items, under the title; the title alone without any. */
class ExploreFavoriteActivity : AppCompatActivity(), ExploreAdapter.ExploreCellClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts empty so the title shows at once; the list fills when bookmarks arrive.
        val adapter = ExploreGridMultiAdapter(emptyList(), this, true)
        setContentView(exploreList(keyToString("bookmarks", R.string.bookmarks), adapter))
        // With no current user the screen stays at the title over an empty list.
        val user = UserRepository.currentUser ?: return
        // Each new bookmark list is observed for this activity's lifecycle, converted to one grid
        // section, and its items replace the shown ones; a section without items shows none.
        ExploreRepository.getBookmarks(user.id).observe(this) { adapter.updateItems(ExplorePageViewModel.toGridCell(it).items.orEmpty()) }
    }

    override fun onItemClick(item: ExploreItemCell) = openExploreItem(item)

    // The list has items alone, no section titles.
    override fun onExploreTitleClicked(cell: ExploreItemGridCell, ids: Any?) = Unit
}
