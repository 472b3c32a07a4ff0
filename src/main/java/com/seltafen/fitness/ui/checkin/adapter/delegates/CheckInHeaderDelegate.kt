/*
 * Adapter delegate that renders a CheckInHeaderCell from a list of Cell items as a header row with
 * connector lines. The delegate claims that cell type, inflates item_check_in_detail and hands
 * each item to the inner view holder. The holder themes the card and connectors, shows week and
 * date only when present, and picks the due or overdue status line from the card status. Taps on
 * the card reach the DetailCellListener only when the card is clickable.
 */
package com.seltafen.fitness.ui.checkin.adapter.delegates

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemCheckInDetailBinding
import com.seltafen.fitness.modules.checkin.delegate.CheckInHeaderCell
import com.seltafen.fitness.modules.checkin.utils.CheckInState
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setReplaceableContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.progress.adapter.DetailCellListener
import com.seltafen.fitness.ui.sequencelayout.toPx
import com.seltafen.fitness.views.setShadow
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class CheckInHeaderDelegate(private val listener: DetailCellListener) :
    AbsListItemAdapterDelegate<CheckInHeaderCell, Cell, CheckInHeaderDelegate.CheckInHeaderViewHolder>() {

    /**
     * Only CheckInHeaderCell items are handled; the list and position are not consulted.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is CheckInHeaderCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): CheckInHeaderViewHolder {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_check_in_detail, parent, false)
        return CheckInHeaderViewHolder(view)

    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row.
     */
    override fun onBindViewHolder(
        item: CheckInHeaderCell,
        holder: CheckInHeaderViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * The binding defaults to binding the given view, so onCreateViewHolder needs only one
     * argument. The class is declared inner so it can reach the delegate's listener.
     */
    inner class CheckInHeaderViewHolder(
        itemView: View,
        private val itemBinding: ItemCheckInDetailBinding = ItemCheckInDetailBinding.bind(itemView)
    ) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: CheckInHeaderCell) {
            with(itemBinding) {

                // Shadow and colors are set on every bind, so the row follows the current theme
                // values.
                cvCheck.setShadow(Shadows.large)
                viewProgressBottom.setBackgroundColor(Colors.connectorLine())
                viewProgressTop.setBackgroundColor(Colors.connectorLine())
                ivDot.imageTintList = ColorStateList.valueOf(Colors.connectorDot())
                viewProgress.setBackgroundColor(Colors.connectorLine())
                cvCheck.setCardBackgroundColor(Colors.bg.card)

                // INVISIBLE hides the bottom connector but keeps its space in the layout, unlike
                // GONE.
                if (item.checkInHeaderModel.showBottomConnector) {
                    viewProgressBottom.visibility = View.VISIBLE
                } else {
                    viewProgressBottom.visibility = View.INVISIBLE
                }
                // The shared layout also holds an edit button, a top connector and a details
                // section. This header always hides them and shows only the header block.
                btnEditCheckin.visibility = View.GONE
                viewProgressTop.visibility = View.GONE
                clCheckInHeader.visibility = View.VISIBLE
                clCheckDetails.visibility = View.GONE
                // When both week and date are blank, the dot is made INVISIBLE so it still takes
                // space. Otherwise the whole group is shown, and the next two lines hide whichever
                // of week or date is blank on its own. For example, week "Week 2" with a null date
                // shows tvWeek, hides tvDate and keeps the dot and progress line shown.
                if(item.checkInHeaderModel.week.isNullOrBlank() && item.checkInHeaderModel.date.isNullOrBlank()){
                    Visibility(false, tvWeek, tvDate, viewProgress)
                    ivDot.visibility = View.INVISIBLE
                }else{
                    Visibility(true, tvWeek, tvDate, ivDot, viewProgress)
                }
                Visibility(item.checkInHeaderModel.week.isNullOrBlank().not(), tvWeek)
                Visibility(item.checkInHeaderModel.date.isNullOrBlank().not(), tvDate)

                tvWeek.setContent(TextContent(item.checkInHeaderModel.week, Appearance.form.title, Colors.fg.primary))
                tvDate.setContent(TextContent(item.checkInHeaderModel.date, Appearance.form.title, Colors.fg.primary))

                // An empty title hides the check-in label entirely.
                if (item.checkInHeaderModel.checkInCard.title.isNotEmpty()) {
                    tvCheckIn.visibility = View.VISIBLE
                    tvCheckIn.setContent(TextContent(item.checkInHeaderModel.checkInCard.title, Font.button.normal, Colors.toolbar))
                } else {
                    tvCheckIn.visibility = View.GONE
                }

                // A status line appears only when desc is non-empty. NEXT_ENTRY_DUE shows tvDueIn,
                // CURRENT_OVERDUE shows tvOverdue, and any other status or an empty desc hides
                // both. desc and descValue are passed as two styled parts, and descValue takes the
                // primary color only under ThemeConfig.Template.Golu, gray otherwise.
                if (item.checkInHeaderModel.checkInCard.status == CheckInState.NEXT_ENTRY_DUE && item.checkInHeaderModel.checkInCard.desc.isNotEmpty()) {
                    tvDueIn.visibility = View.VISIBLE
                    tvOverdue.visibility = View.GONE
                    tvDueIn.setReplaceableContent(TextContent(item.checkInHeaderModel.checkInCard.desc, Font.body.info.font, Colors.fg.gray),
                        TextContent(item.checkInHeaderModel.checkInCard.descValue, Font.body.infoHeavy.font, if(Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.gray))
                } else if(item.checkInHeaderModel.checkInCard.status == CheckInState.CURRENT_OVERDUE && item.checkInHeaderModel.checkInCard.desc.isNotEmpty()) {
                    tvOverdue.visibility = View.VISIBLE
                    tvDueIn.visibility = View.GONE
                    tvOverdue.setReplaceableContent(TextContent(item.checkInHeaderModel.checkInCard.desc, Font.body.info.font, Colors.fg.gray),
                        TextContent(item.checkInHeaderModel.checkInCard.descValue, Font.body.infoHeavy.font, if(Theme.template == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.gray)
                    )

                } else {
                    tvOverdue.visibility = View.GONE
                    tvDueIn.visibility = View.GONE
                }

                // The listener is set even on non-clickable cards. The clickable flag is read at
                // tap time, so taps are dropped when it is false.
                cvCheck.setOnClickListener {
                    if(item.checkInHeaderModel.checkInCard.clickable)
                        listener.onCheckIn(item.checkInHeaderModel)
                }

                // With neither status line visible, the header gets a 10 dp top and bottom margin.
                // Otherwise it is cleared, so a recycled holder does not keep a previous item's
                // margin.
                if(tvDueIn.visibility == View.GONE && tvOverdue.visibility == View.GONE){
                    // The cast requires the header's parent to be a FrameLayout. Reassigning the
                    // params afterwards triggers the relayout.
                    val layoutParams = clCheckInHeader.layoutParams as FrameLayout.LayoutParams
                    layoutParams.setMargins(0, 10.toPx(), 0, 10.toPx())
                    clCheckInHeader.layoutParams = layoutParams
                } else {
                    (clCheckInHeader.layoutParams as FrameLayout.LayoutParams).setMargins(0, 0, 0, 0)
                    // Editing the params in place does not relayout on its own, so requestLayout
                    // applies the cleared margins.
                    clCheckInHeader.requestLayout()
                }
            }
        }

    }
}
