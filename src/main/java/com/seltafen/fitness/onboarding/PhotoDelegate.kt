/*
 * Renders each PhotoCell in a list as a card that either prompts for a photo or shows the loaded
 * one. isForViewType claims PhotoCell items, onCreateViewHolder inflates the binding and passes
 * both callbacks to the holder, and onBindViewHolder hands the item to the holder's compose. The
 * branch in compose depends on whether the photo URL is blank. Taps on the card, and on the icon
 * when no photo is set, go to onClick, while the delete icon goes to onPhotoDelete.
 */
package com.seltafen.fitness.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.PhotoDelegateBinding
import com.seltafen.fitness.modules.profile.onboarding.cell.PhotoCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.fitness.views.setShadow
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class PhotoDelegate(
    private val onClick: ((PhotoCell) -> Unit),
    private val onPhotoDelete: ((PhotoCell) -> Unit)
) :
    AbsListItemAdapterDelegate<PhotoCell, Cell, PhotoDelegate.CardAdapterViewHolder>() {
    /**
     * Matches by runtime type alone, so every PhotoCell in the list is rendered here whatever its
     * position.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is PhotoCell


    /**
     * The binding is inflated with attachToParent false because the RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): CardAdapterViewHolder {
        return CardAdapterViewHolder(
            PhotoDelegateBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClick,
            onPhotoDelete
        )
    }

    override fun onBindViewHolder(
        item: PhotoCell,
        holder: CardAdapterViewHolder,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so a partial update still rebinds the whole cell.
        holder.bind(item)
    }

    class CardAdapterViewHolder(
        binding: PhotoDelegateBinding,
        private val onClick: ((PhotoCell) -> Unit),
        private val onPhotoDelete: ((PhotoCell) -> Unit)
    ) :
        AppHolder<PhotoDelegateBinding, PhotoCell>(binding) {
        /**
         * Runs on every bind of a recycled holder, so each branch sets the visibility of all four
         * views to clear state left by the previous item.
         */
        override fun PhotoDelegateBinding.compose(item: PhotoCell) {
            cvPhoto.setCardBackgroundColor(Colors.bg.card)
            cvPhoto.setShadow(shadow = Shadows.small)
            cvPhoto.radius = dpToPixels(Shadows.small.corner).toFloat()

            // No photo yet: show the camera prompt instead of the image
            if (item.photoDataModel.url.isNullOrBlank()) {
                val contents = mutableListOf(
                    TextContent(
                        item.photoDataModel.text,
                        font = Font.body.regular2.font,
                        color = Colors.fg.primary
                    )
                )
                // A mandatory photo gets a red " *" span after the prompt text, giving two spans
                // in tvCamera instead of one.
                if (item.photoDataModel.isMandatory) {
                    contents.add(
                        TextContent(
                            " *",
                            font = Font.body.regular2.font,
                            color = Colors.red
                        )
                    )
                }
                setContents(
                    tvCamera,
                    *contents.toTypedArray()
                )
                ivIcon.setSafeOnClickListener {
                    onClick(item)
                }
                ivIcon.visibility = View.VISIBLE
                tvCamera.visibility = View.VISIBLE
                ivPhoto.visibility = View.GONE
                ivDelete.visibility = View.GONE
            } else {
                // With both memory and disk caches skipped, each bind fetches the image from the
                // URL again rather than reusing a cached copy.
                Glide.with(ivPhoto)
                    .load(item.photoDataModel.url).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(ivPhoto)

                ivIcon.visibility = View.GONE
                tvCamera.visibility = View.GONE
                ivPhoto.visibility = View.VISIBLE
                ivDelete.visibility = View.VISIBLE
            }

            // These listeners are set after the branch so they apply in both states, meaning a tap
            // on the card calls onClick even when a photo is shown.
            cvPhoto.setSafeOnClickListener {
                onClick(item)
            }
            // ivDelete is GONE when the URL is blank, so onPhotoDelete can only be reached while a
            // photo is displayed.
            ivDelete.setSafeOnClickListener {
                onPhotoDelete(item)
            }
        }

    }

}
