/*
 * Adds a save button to a delegation adapter. It claims every SaveTracksCell, inflates the button
 * row and binds each row to its cell. The callback given to the delegate is passed to every holder
 * it creates. Each bind sets the button title and a click handler that reports the bound cell to
 * that callback.
 */
package com.seltafen.fitness.profile.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.ItemSaveTracksBinding
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.SaveTracksCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener

/** The save button under a list of choices; a tap is handed to [onSave]. */
class SaveTracksDelegate(private val onSave: (SaveTracksCell) -> Unit) :
    AbsListItemAdapterDelegate<SaveTracksCell, Cell, SaveTracksDelegate.SaveTracksViewHolder>() {

    /**
     * The only check is the cell type, so every SaveTracksCell in the list gets this row.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean = item is SaveTracksCell

    override fun onCreateViewHolder(parent: ViewGroup): SaveTracksViewHolder =
        SaveTracksViewHolder(ItemSaveTracksBinding.inflate(LayoutInflater.from(parent.context), parent, false), onSave)

    override fun onBindViewHolder(item: SaveTracksCell, holder: SaveTracksViewHolder, payloads: MutableList<Any>) {
        holder.bind(item)
    }

    class SaveTracksViewHolder(binding: ItemSaveTracksBinding, private val onSave: (SaveTracksCell) -> Unit) :
        AppHolder<ItemSaveTracksBinding, SaveTracksCell>(binding) {
        override fun ItemSaveTracksBinding.compose(item: SaveTracksCell) {
            btnSave.setTitle(root.context.getString(R.string.save))
            // Setting the listener on each bind means a recycled row reports the cell it now
            // shows, not an earlier one.
            btnSave.setSafeOnClickListener { onSave(item) }
        }
    }
}
