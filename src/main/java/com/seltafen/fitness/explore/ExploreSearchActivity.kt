/*
 * Loads, once per creation, the items of every explore tab whose parent key equals the
 * "search_type" extra, then filters them by the search text on each change. Results go to the
 * adapter as one section built from RESULTS, so a blank query shows an empty section.
 */
package com.seltafen.fitness.explore

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.databinding.ActivityExploreSearchBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.explore.cell.ExploreItemGridCell
import com.seltafen.fitness.explore.viewmodel.ExplorePageViewModel
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.repository.core.ExploreRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ExploreDataItem
import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.data.ExploreItemConfig
import com.seltafen.repository.platform.data.common.localized
import kotlinx.coroutines.launch

/**
 * Searches the items of the explore tabs under one main tab (the extra "search_type"): those
 * whose title holds the query, in a grid.
 */
class ExploreSearchActivity : AppCompatActivity(), ExploreAdapter.ExploreCellClickListener {
    private val adapter = ExploreAdapter(this)
    /**
     * Replaced when loading ends; until then every query finds nothing.
     */
    private var items: List<ExploreDataItemItems> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityExploreSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.etSearch.doAfterTextChanged { show(it.toString()) }
        val type = intent.getStringExtra("search_type")
        // With no current user nothing is loaded, and typing shows only an empty results section.
        val user = UserRepository.currentUser ?: return
        lifecycleScope.launch {
            // Besides filtering, this writes each map key into its config's key field; configs are
            // kept when their parentKey equals the requested type.
            val tabs = user.exploreConfig.orEmpty().filter { (key, config) -> config?.also { it.key = key }?.parentKey == type }.keys
            // Texts are left out: only what an item points at is found.
            items = tabs.flatMap { ExploreRepository.loadSections(user.id, it) }
                .flatMap { it.items.orEmpty() }.filter { it.data["cell"] == null }
            // Re-runs the current query so text typed while loading is matched against the loaded
            // items.
            show(binding.etSearch.text.toString())
        }
    }

    private fun show(query: String) {
        // Whitespace-only queries show nothing; otherwise the trimmed query is matched
        // case-insensitively anywhere in the localized title, and items with no title never match,
        // so " yoga " finds "Morning Yoga".
        val found = if (query.isBlank()) emptyList() else items.filter { it.data.localized("title")?.contains(query.trim(), true) == true }
        // A fresh section is built on each call by copying RESULTS with the found items.
        adapter.items = listOf(ExplorePageViewModel.toGridCell(RESULTS.copy(items = found)))
        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(item: ExploreItemCell) = openExploreItem(item)

    override fun onExploreTitleClicked(cell: ExploreItemGridCell, ids: Any?) = openExploreSection(cell, this)

    private companion object {
        /** The results' section: a vertical grid of images with their titles below. */
        val RESULTS = ExploreDataItem(direction = "vertical", common_item_config = ExploreItemConfig(type = "text_below_image"))
    }
}
