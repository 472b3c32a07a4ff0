/*
 * Renders the profile header row for a QuestionnaireHeaderItemCell: name, weight, height, age,
 * gender tag, an optional BMI block and a "complete profile" button. The holder is an inner class,
 * so its button can reach the delegate's nullable onCompleteProfileClickListener. compose reads
 * everything from item.userProfile. It first sets each text view's visibility from whether its
 * field has a value, then writes the texts, and shows the BMI group only when bmiValue is present.
 * Visibility and text are set on every bind, so a recycled holder does not keep another profile's
 * values on screen.
 */
package com.seltafen.fitness.profile.delegates

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import com.seltafen.fitness.R
import com.seltafen.fitness.common.recycler.AppHolder
import com.seltafen.fitness.databinding.QuestionnaireHeaderItemBinding
import com.seltafen.fitness.modules.profile.cell.profilequestionnairecell.QuestionnaireHeaderItemCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

import java.util.Locale

/**
 * A null listener is allowed, and then tapping the button does nothing.
 */
class QuestionnaireHeaderItemDelegate(
    val onCompleteProfileClickListener: OnCompleteProfileClickListener?,
) : AbsListItemAdapterDelegate<QuestionnaireHeaderItemCell, Cell, QuestionnaireHeaderItemDelegate.ProfileQuestionnaireHeaderItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): ProfileQuestionnaireHeaderItemViewHolder =
        ProfileQuestionnaireHeaderItemViewHolder(
            QuestionnaireHeaderItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is QuestionnaireHeaderItemCell

    override fun onBindViewHolder(
        item: QuestionnaireHeaderItemCell,
        holder: ProfileQuestionnaireHeaderItemViewHolder,
        payloads: MutableList<Any?>,
    ) {
        holder.bind(item)
    }

    /**
     * Declared inner so the click handler can read onCompleteProfileClickListener from the
     * enclosing delegate.
     */
    inner class ProfileQuestionnaireHeaderItemViewHolder(binding: QuestionnaireHeaderItemBinding) :
        AppHolder<QuestionnaireHeaderItemBinding, QuestionnaireHeaderItemCell>(binding) {
        override fun QuestionnaireHeaderItemBinding.compose(
            item: QuestionnaireHeaderItemCell,
        ) {
            root.setBackgroundColor(Colors.bg.primary)
            val profile = item.userProfile
            // The Golu template colours the name with the primary accent, while every other
            // template uses the primary foreground colour.
            tvName.setContent(
                TextContent(
                    text = profile.name,
                    appearance = Appearance.barTitle,
                    color = if (Theme.getTemplate() == ThemeConfig.Template.Golu) Colors.primary else Colors.fg.primary
                )
            )
            Visibility(profile.height.isNotEmpty(), tvHeight)
            Visibility(profile.weight.isNotEmpty(), tvWeight)
            Visibility(profile.heightNotation.isNotEmpty(), tvHeightNotation)
            Visibility(profile.weightNotation.isNotEmpty(), tvWeightNotation)
            // An age of "0" counts as missing. For example, "0" hides tvAge and "34" shows it.
            Visibility(profile.age.isNotEmpty() && profile.age != "0", tvAge)
            Visibility(profile.gender.isNotEmpty(), tvGender)

            tvWeight.setContent(
                TextContent(
                    text = profile.weight,
                    appearance = Appearance.profile.profileInfoHeavy,
                    color = Colors.fg.gray
                )
            )

            tvWeightNotation.setContent(
                TextContent(
                    text = profile.weightNotation,
                    appearance = Appearance.profile.profileInfo,
                    color = Colors.fg.gray
                )
            )

            tvHeight.setContent(
                TextContent(
                    text = profile.height,
                    appearance = Appearance.profile.profileInfoHeavy,
                    color = Colors.fg.gray
                )
            )

            tvHeightNotation.setContent(
                TextContent(
                    text = profile.heightNotation,
                    appearance = Appearance.profile.profileInfo,
                    color = Colors.fg.gray
                )
            )

            // This check runs after the one for non-empty gender and uses a narrower rule. Only
            // "male" or "female" in any letter case keep tvGender visible, so a non-empty value
            // such as "Other" ends up hidden.
            Visibility(profile.gender.equals("Male", true) || profile.gender.equals("Female", true), tvGender)

            // The button's visibility follows the cell flag. Its title, icon and listener are set
            // on every bind whether it is shown or not.
            Visibility(item.showCompleteProfile, btnCompleteProfile)
            btnCompleteProfile.setTitle(root.context.getString(R.string.completeProfile))
            btnCompleteProfile.setIcon(
                null,
                null,
                root.context.resources.getDrawable(R.drawable.ic_fd_arrow),
                null
            )
            btnCompleteProfile.setButtonBackgroundColor(Colors.bg.translucent)
            btnCompleteProfile.setOnClickListener {
                onCompleteProfileClickListener?.onCompleteProfileClicked()
            }

            // The tag is the first letter of the gender, uppercased with the root locale and put
            // in parentheses: "female" becomes "(F)". The guard avoids indexing an empty string.
            // An empty gender leaves the old text in place, but that view was already hidden
            // above.
            if (profile.gender.isNotEmpty()) {
                tvGender.setContent(
                    TextContent(
                        text = "(" + profile.gender[0].toString().uppercase(Locale.ROOT) + ")",
                        appearance = Appearance.profile.profileInfo,
                        color = Colors.fg.gray
                    )
                )
            }
            // This uses the same condition as the visibility check for tvAge, so the text is only
            // written when the view is shown.
            if (profile.age.isNotEmpty() && profile.age != "0") {
                tvAge.setContent(
                    TextContent(
                        text = profile.age,
                        appearance = Appearance.profile.profileInfoHeavy,
                        color = Colors.fg.gray
                    )
                )
            }

            val bmi = profile.bmiValue
            // The BMI group shows only with a BMI, so a recycled holder hides another profile's.
            if (bmi != null) {
                Visibility(
                    true,
                    groupBmi
                )
                tvBmiLabel.setContent(
                    TextContent(
                        text = root.context.getString(R.string.txt_bmi),
                        appearance = Appearance.profile.profileInfo,
                        color = Colors.fg.gray
                    )
                )

                tvBmiValue.setContent(
                    TextContent(
                        text = bmi,
                        appearance = Appearance.profile.profileInfoHeavy,
                        color = Colors.fg.gray
                    )
                )
                // A dark theme style uses the profile's dark-mode indicator colour, and every
                // other style uses the regular one.
                val bmiIndicatorColor: String?
                if (Theme.getStyle() == Theme.Style.Dark) {
                    bmiIndicatorColor = profile.bmiIndicatorColorDark
                } else bmiIndicatorColor = profile.bmiIndicatorColor
                // The colour string is stored without "#", and the prefix is added before parsing,
                // so "FF8800" becomes "#FF8800". A null colour falls back to the dark foreground
                // colour.
                tvBmiIndicator.setContent(
                    TextContent(
                        text = profile.bmiResult,
                        appearance = Appearance.profile.profileTag,
                        color = bmiIndicatorColor?.let { Color.parseColor("#$bmiIndicatorColor") }
                            ?: Colors.fg.dark
                    )
                )

                // The card outline is drawn with the same colour as the result text, so the tag's
                // border and label match.
                cardBmiIndicator.setStrokeWidth(Theme.sepWidthThick)
                cardBmiIndicator.setStrokeColor(
                    bmiIndicatorColor?.let { Color.parseColor("#$bmiIndicatorColor") }
                        ?: Colors.fg.dark
                )
                // The corner radius is 30 dp converted to pixels.
                cardBmiIndicator.setRadius(dpToPixels(30))
            } else Visibility(false, groupBmi)
        }
    }
}
