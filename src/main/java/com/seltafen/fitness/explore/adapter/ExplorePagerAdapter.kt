/*
 * Maps each explore tab to a page fragment created from the tab's key, in list order.
 */
package com.seltafen.fitness.explore.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.seltafen.fitness.explore.ExplorePageFragment
import com.seltafen.repository.data.ExploreConfig

/** One explore page per tab. */
class ExplorePagerAdapter(fragment: Fragment, private val tabs: List<ExploreConfig>) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int): Fragment = ExplorePageFragment.newInstance(tabs[position].key)

    /**
     * Returns null for a position outside the list instead of throwing as indexing would.
     */
    fun getPagerItem(position: Int): ExploreConfig? = tabs.getOrNull(position)
}
