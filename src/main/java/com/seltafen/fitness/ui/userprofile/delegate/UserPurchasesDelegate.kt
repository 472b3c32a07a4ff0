/*
 * Renders a profile list cell that shows the user's current plan, as one delegate among the
 * adapter-delegates that handle Cell items. The adapter asks isForViewType which delegate owns a
 * cell, calls onCreateViewHolder to inflate the active-plan layout, then passes each bind to the
 * holder, whose compose step paints the card and four text rows. Every colour here is taken from
 * the Dark theme style, and only the plan name and plan type rows change colour by template.
 */
package com.seltafen.fitness.ui.userprofile.delegate

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.modules.profile.cell.UserPurchasesCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.databinding.LayoutActivePlanBinding
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class UserPurchasesDelegate :
    AbsListItemAdapterDelegate<UserPurchasesCell, Cell, UserPurchasesDelegate.UserPurchasesViewHolder>() {

    /**
     * Only UserPurchasesCell instances are claimed; every other Cell is left for other delegates.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is UserPurchasesCell
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
    ): UserPurchasesViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view to its parent itself.
        val binding =
            LayoutActivePlanBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserPurchasesViewHolder(binding)
    }

    override fun onBindViewHolder(
        item: UserPurchasesCell,
        holder: UserPurchasesViewHolder,
        payloads: MutableList<Any>,
    ) {
        // Payloads are ignored, so a partial-change bind gets the same full call as a first bind.
        holder.bind(item)
    }

    inner class UserPurchasesViewHolder(val binding: LayoutActivePlanBinding) :
        AppHolder<LayoutActivePlanBinding, UserPurchasesCell>(binding) {

        override fun LayoutActivePlanBinding.compose(
            item: UserPurchasesCell,
        ) {
            // The card's fill, stroke and corner radius are set again on every bind, so a recycled
            // holder does not keep these values from an earlier cell.
            binding.container.apply {
                setCardBackgroundColor(ColorStateList.valueOf(Colors.bg.translucent(Theme.Style.Dark)))
                strokeWidth = Theme.sepWidth
                strokeColor = Colors.strokes.prominent(Theme.Style.Dark)
                // The small shadow token's corner size is in dp and is converted to pixels before
                // it becomes the radius.
                radius = Shadows.small.corner.dpToPixels().toFloat()
            }

            binding.tvActivePlan.setContent(
                TextContent(
                    item.planStatus,
                    Appearance.plan.subTitleHeavyFont,
                    Colors.fg.primaryOpacity3(Theme.Style.Dark),
                )
            )

            binding.tvPlanExpiry.setContent(
                TextContent(
                    item.planExpiry,
                    Appearance.profile.planDatesFont,
                    Colors.fg.primaryOpacity2(Theme.Style.Dark),
                ).apply {
                    // Only the expiry row turns on autoSize; the other three rows keep the
                    // TextContent default.
                    autoSize = true
                }
            )

            binding.tvPlanName.setContent(
                TextContent(
                    item.planName,
                    Appearance.profile.planNameFont,
                    if (Theme.template == ThemeConfig.Template.Golu)
                        Colors.primary
                    else
                        Colors.fg.primary(Theme.Style.Dark)
                )
            )

            binding.tvPlanType.setContent(
                TextContent(
                    item.planType,
                    Appearance.profile.planSubscriptionFont,
                    if (Theme.template == ThemeConfig.Template.Golu)
                        Colors.primary
                    else
                        Colors.fg.primary(Theme.Style.Dark)
                )
            )
        }
    }
}
