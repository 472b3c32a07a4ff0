/*
 * Shows one explore tab: newInstance stores the tab key in the arguments, and viewInitialization
 * reads it back, asks the view model for that tab's cells and feeds each update to the adapter.
 * Taps on items open them, and taps on a section title open the section in a sheet with this
 * fragment as listener.
 */
package com.seltafen.fitness.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.databinding.FragmentExplorePageBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.explore.cell.ExploreItemGridCell
import com.seltafen.fitness.explore.viewmodel.ExplorePageViewModel
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.ui.core.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/** One explore tab's page: its sections, each a titled grid of items. */
class ExplorePageFragment : BaseFragment<ExplorePageViewModel, FragmentExplorePageBinding>(),
    ExploreAdapter.ExploreCellClickListener {

    override val viewModel: ExplorePageViewModel by viewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentExplorePageBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // With no binding there is no list to fill, so setup stops.
        val binding = _binding ?: return
        val adapter = ExploreAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // A missing key, or a null one stored by newInstance, becomes an empty tab key; observing
        // on the view lifecycle stops updates once the view is destroyed.
        viewModel.getCells(requireArguments().getString(TAB_KEY) ?: "").observe(viewLifecycleOwner) {
            adapter.items = it
            adapter.notifyDataSetChanged()
        }
    }

    override fun onItemClick(item: ExploreItemCell) = requireContext().openExploreItem(item)

    override fun onExploreTitleClicked(cell: ExploreItemGridCell, ids: Any?) = requireContext().openExploreSection(cell, this)

    companion object {
        private const val TAB_KEY = "tab_key"

        fun newInstance(tabKey: String?) = ExplorePageFragment().apply {
            // Kept in the arguments so the key survives fragment recreation.
            arguments = Bundle().apply { putString(TAB_KEY, tabKey) }
        }
    }
}
