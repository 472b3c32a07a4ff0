/*
 * Navigation shared by the explore screens: opening one item by its type, opening a whole section
 * in a bottom sheet, and building the titled list view that the sheet and the bookmarks screen
 * both show. openExploreSection builds its content through exploreList, and items tapped in the
 * sheet come back through the given listener.
 */
package com.seltafen.fitness.explore

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.seltafen.fitness.databinding.ItemExploreGridBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.explore.adapter.ExploreGridMultiAdapter
import com.seltafen.fitness.explore.cell.ExploreItemGridCell
import com.seltafen.fitness.modules.explore.ExploreImageItemCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.explore.ExplorePillCell
import com.seltafen.fitness.modules.explore.ExploreSkipCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.PageStyle
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.workout.WorkoutActivity
import com.seltafen.repository.data.ExploreEntryType

/** Opens what an explore item points at, by its type. */
fun Context.openExploreItem(item: ExploreItemCell) {
    // Only image, pill and skip cells carry a url; any other cell leaves it null.
    val url = when (item) {
        is ExploreImageItemCell -> item.url
        is ExplorePillCell -> item.url
        is ExploreSkipCell -> item.url
        else -> null
    }
    // The item's type text is matched against each entry type's value; an unknown or null type
    // matches none and falls to the else branch, opening nothing.
    when (ExploreEntryType.values().firstOrNull { it.value == item.type }) {
        // An empty or missing url is ignored, so the tap does nothing.
        ExploreEntryType.URL -> if (!url.isNullOrEmpty()) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        ExploreEntryType.WORKOUTS -> startActivity(WorkoutActivity.intent(this, item.id))
        // The other types have no screen in the app yet.
        else -> Unit
    }
}

/** Opens [section]'s items in a sheet, in a list under its title, each tapped through [listener]. */
fun Context.openExploreSection(section: ExploreItemGridCell, listener: ExploreAdapter.ExploreCellClickListener) =
    BottomSheetDialog(this).apply {
        // A section with null items opens an empty sheet under its title.
        setContentView(exploreList(section.title, ExploreGridMultiAdapter(section.items.orEmpty(), listener, true)))
    }.show()

/** [adapter]'s explore items in a list under [title]. */
fun Context.exploreList(title: String, adapter: ExploreGridMultiAdapter): View =
    ItemExploreGridBinding.inflate(LayoutInflater.from(this)).apply {
        root.setBackgroundColor(Colors.bg.primary)
        root.setPadding(0, 15.dpToPixels(), 0, 0)
        tvTitle.setContent(TextContent(title, PageStyle.homeSectionTitleFont, PageStyle.homeSectionTitleColor))
        // Inside apply, this is the binding, so the outer Context is named to build the layout
        // manager.
        recyclerView.layoutManager = LinearLayoutManager(this@exploreList)
        recyclerView.adapter = adapter
    }.root
