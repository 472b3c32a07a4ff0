/*
 * Renders one list row per connected fitness tracker from ConnectedAppCell items. isForViewType
 * picks which Cell entries this delegate handles, onCreateViewHolder builds a holder that carries
 * the delegate's click callback, and onBindViewHolder hands each item to holder.bind. The icon and
 * the on/off indicator are not read from the cell. They are looked up at bind time from
 * TrainerRepository, GoogleFitApi or FitBitApiManager, so they only change when the row is bound
 * again.
 */
package com.seltafen.fitness.profile.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.modules.profile.cell.ConnectedAppCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.databinding.ItemConnectedAppBinding
import com.seltafen.fitness.ui.googlefit.GoogleFitApi
import com.seltafen.fitness.views.setOn
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.fitbit.FitBitApiManager
import com.seltafen.repository.util.FitnessTracker
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * Renders one row per connected fitness tracker; a tap on the row is handed back to the caller
 * through onCellClick rather than handled here.
 */
class ConnectedAppDelegate(
    private val onCellClick: (ConnectedAppCell) -> Unit,
) :
    AbsListItemAdapterDelegate<ConnectedAppCell, Cell, ConnectedAppDelegate.ConnectedAppViewHolder>() {

    /**
     * The holder keeps the delegate's callback so that row taps are reported to the caller and not
     * handled here.
     */
    class ConnectedAppViewHolder(
        binding: ItemConnectedAppBinding,
        private val onCellClick: (ConnectedAppCell) -> Unit,
    ) : AppHolder<ItemConnectedAppBinding, ConnectedAppCell>(binding) {
        override fun ItemConnectedAppBinding.compose(item: ConnectedAppCell) {
            root.setBackgroundColor(Colors.bg.card)
            bottomBorder.separator.setBackgroundColor(Colors.strokes.regular)
            // Only GOOGLE_FIT and FITBIT set an icon and an indicator. Other tracker types get
            // just the name and the click handler.
            when (item.type) {
                FitnessTracker.GOOGLE_FIT -> {
                    val trainer = TrainerRepository.getTrainer()
                    // A missing trainer counts the same as a trainer without the watch feature. In
                    // both cases the row shows the Google Fit icon, and it shows the watch icon
                    // only when a trainer exists and has the feature enabled.
                    if (trainer == null || !trainer.isGeniusWatchEnabled()) {
                        ivIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                root.context,
                                R.drawable.ic_google_fit
                            )
                        )
                    } else {
                        ivIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                root.context,
                                R.drawable.ic_genius_watch
                            )
                        )
                    }

                    // The Google Fit status is checked against the view's context on each bind.
                    // The indicator reflects the state at that moment, not a value stored in the
                    // cell.
                    ivSelection.setOn(GoogleFitApi.checkGoogleFitStatus(root.context))
                }
                FitnessTracker.FITBIT -> {
                    ivIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            root.context,
                            R.drawable.ic_fitbit
                        )
                    )
                    // The Fitbit indicator comes from whether FitBitApiManager is currently
                    // authorized.
                    ivSelection.setOn(FitBitApiManager.isAuthorized())
                }
                else -> {
                }
            }
            tvName.setContent(
                TextContent(
                    text = item.displayName,
                    appearance = Appearance.form.label,
                    color = Colors.fg.dark
                )
            )
            // The listener is replaced on every bind so it captures the item now shown, not the
            // one the recycled holder first displayed.
            clickArea.setOnClickListener {
                onCellClick(item)
            }
        }
    }

    /**
     * Inflation passes false for attaching because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ConnectedAppViewHolder = ConnectedAppViewHolder(
        ItemConnectedAppBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ), onCellClick
    )

    /**
     * The adapter uses this check to route every ConnectedAppCell in the mixed Cell list to this
     * delegate.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is ConnectedAppCell

    override fun onBindViewHolder(
        item: ConnectedAppCell,
        holder: ConnectedAppViewHolder,
        payloads: MutableList<Any>,
    ) {
        holder.bind(item)
    }
}
