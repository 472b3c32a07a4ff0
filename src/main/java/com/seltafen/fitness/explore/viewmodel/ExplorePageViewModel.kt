/*
 * Turns the explore sections of one tab into grid rows of cells. getCells asks ExploreRepository
 * for the signed-in user's sections of the tab and maps every list it emits through toGridCell.
 * toGridCell builds one row per section and turns each of its items into a cell through
 * toItemCell. An item whose data names a text cell becomes that text cell. Otherwise the section's
 * common item config type picks the cell class, and image cells copy their layout from the
 * section.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.seltafen.fitness.explore.cell.ExploreItemGridCell
import com.seltafen.fitness.modules.explore.ExploreDetailDescriptionCell
import com.seltafen.fitness.modules.explore.ExploreDetailTitleCell
import com.seltafen.fitness.modules.explore.ExploreImageCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.fitness.modules.explore.ExplorePillCell
import com.seltafen.fitness.modules.explore.ExploreQuoteCell
import com.seltafen.fitness.modules.explore.ExploreSkipCell
import com.seltafen.fitness.modules.explore.ExploreTextBelowImageCell
import com.seltafen.fitness.modules.explore.ExploreTextOverImageCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.core.ExploreRepository
import com.seltafen.repository.data.ExploreDataItem
import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.data.ExploreGridItemType
import com.seltafen.repository.data.getColumns
import com.seltafen.repository.data.getDirectionType
import com.seltafen.repository.data.getImageAspect
import com.seltafen.repository.data.getImageType
import com.seltafen.repository.data.getStroke
import com.seltafen.repository.data.getTextAlignment
import com.seltafen.repository.platform.data.common.localized
import com.seltafen.repository.platform.data.common.stringify
import com.seltafen.repository.prefs.AppPreference

/** An explore page: the signed-in user's sections of one tab, as grid cells. */
class ExplorePageViewModel(app: Application, private val appPreference: AppPreference) : BaseScopeViewModel(app) {

    /**
     * The user id is read once, when getCells is called, and each list the repository emits is
     * mapped again as a whole, so the cells are rebuilt on every change.
     */
    fun getCells(tabKey: String): LiveData<List<Cell>> =
        ExploreRepository.getSections(appPreference.getUserId(), tabKey).map { it.map(::toGridCell) }

    /**
     * Both builders keep no state and need no view model instance, so other code can call them
     * directly.
     */
    companion object {
        /** [section] as a grid row, its items drawn as its common item config's type says. */
        fun toGridCell(section: ExploreDataItem) = ExploreItemGridCell(
            gridDirection = section.getDirectionType(),
            gridColumns = section.getColumns(DEFAULT_COLUMNS),
            mergeable = false,
            title = section.title ?: "",
            colorBackground = color(Colors.bg.primary),
            colorAccent = color(Colors.common.primary),
            drawAccent = false,
            items = section.items?.map { toItemCell(it, section) },
            commonConfigType = section.common_item_config?.type
        )

        /** [item]: a text when its `cell` names one, else drawn in its section's item type. */
        fun toItemCell(item: ExploreDataItemItems, section: ExploreDataItem): ExploreItemCell {
            // The title and url are read before the branch because the text cells, the pill cell
            // and the image cells all take them.
            val title = item.data.localized("title")
            val url = item.data["url"].stringify(null)
            // The item's own `cell` value wins over the section's type: "quote" gives a quote cell
            // even in a PILL section. The match is case-sensitive, and any other or missing value
            // falls through to the section's type.
            when (item.data["cell"]) {
                "title" -> return ExploreDetailTitleCell(item.id, item.type, title)
                "description" -> return ExploreDetailDescriptionCell(item.id, item.type, title)
                "quote" -> return ExploreQuoteCell(item.id, item.type, title)
                "skip" -> return ExploreSkipCell(item.id, item.type, title, url)
            }
            // The type is uppercased before it is compared with the enum names, so "pill" matches
            // PILL. A missing config, a missing type or an unknown name gives a text-over-image
            // cell.
            val cell = when (section.common_item_config?.type?.uppercase()) {
                // This branch returns at once, so a pill skips the apply block below and carries
                // only its title, stroke and url.
                ExploreGridItemType.PILL.name -> return ExplorePillCell(item.id, item.type, title, section.getStroke(false), url)
                ExploreGridItemType.IMAGE_ONLY.name -> ExploreImageCell(item.id, item.type)
                ExploreGridItemType.TEXT_BELOW_IMAGE.name -> ExploreTextBelowImageCell(item.id, item.type)
                else -> ExploreTextOverImageCell(item.id, item.type)
            }
            // Inside apply, the local title and url shadow the cell's properties, which is why
            // those two are assigned through this. The later subTitle reads the property that was
            // just set.
            return cell.apply {
                this.title = title
                subTitle = item.data.localized("subtitle")
                image = item.data["image"].stringify(null)
                this.url = url
                // Each image item repeats its row's column count and direction, with the same 2.2
                // fallback as toGridCell.
                gridColumns = section.getColumns(DEFAULT_COLUMNS)
                gridDirection = section.getDirectionType()
                stroke = section.getStroke(false)
                imageAspect = section.getImageAspect(DEFAULT_ASPECT)
                imageType = section.getImageType()
                textAlignment = section.getTextAlignment()
                // Darkened under a text, to keep it readable.
                showOverlay = !title.isNullOrEmpty() || !subTitle.isNullOrEmpty()
            }
        }

        /**
         * Writes an ARGB int as "#" plus eight uppercase hex digits. %X prints a negative Int as
         * unsigned, so -1 gives "#FFFFFFFF".
         */
        private fun color(color: Int) = String.format("#%08X", color)

        /**
         * The column count used for both the row and each image item when the section gives none.
         */
        private const val DEFAULT_COLUMNS = 2.2f
        /**
         * The image aspect used when the section gives none.
         */
        private const val DEFAULT_ASPECT = 1f
    }
}
