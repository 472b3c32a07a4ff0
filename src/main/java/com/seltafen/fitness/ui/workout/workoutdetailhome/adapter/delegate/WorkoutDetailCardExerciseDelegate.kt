/*
 * Renders one exercise row of a workout detail card inside a RecyclerView that holds a mixed list
 * of Cell items. The delegate claims only WorkoutDetailCardExerciseCell items, inflates the row
 * layout, and passes its theme and exercise callback to the view holder. The holder's bind does
 * all the work. It applies theme colours, reads trainer config and the sides tag from the
 * repositories on every bind, builds the reps line from the cell's values, and shows or hides
 * bars, label, alternative button, info icon and selection views from the cell's flags.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.WorkoutDetailCardExerciseBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadShapeableImage
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import java.util.Locale
import kotlin.text.replace

/**
 * onAltClicked is nullable but has no default, so callers must pass it even when it is null.
 * onInfoClicked defaults to null. When either is null, tapping its view does nothing.
 */
class WorkoutDetailCardExerciseDelegate(
    val theme: Theme.Style = Theme.style,
    private val onExerciseClick: (WorkoutDetailCardExerciseCell) -> Unit,
    private val onAltClicked: ((WorkoutDetailCardExerciseCell) -> Unit)?,
    private val onInfoClicked: ((WorkoutDetailCardExerciseCell) -> Unit)? = null
) :
    AbsListItemAdapterDelegate<WorkoutDetailCardExerciseCell, Cell, WorkoutDetailCardExerciseDelegate.WorkoutDetailCardExerciseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): WorkoutDetailCardExerciseViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.workout_detail_card_exercise, parent, false)
        return WorkoutDetailCardExerciseViewHolder(view, theme, onExerciseClick)
    }

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is WorkoutDetailCardExerciseCell
    }

    override fun onBindViewHolder(
        item: WorkoutDetailCardExerciseCell,
        holder: WorkoutDetailCardExerciseViewHolder,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so even a partial update re-runs the full bind.
        holder.bind(item)
    }

    /**
     * The holder is an inner class so it can reach the delegate's onAltClicked and onInfoClicked.
     * The default binding assumes itemView was inflated from the workout_detail_card_exercise
     * layout.
     */
    inner class WorkoutDetailCardExerciseViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        private val onExerciseClick: (WorkoutDetailCardExerciseCell) -> Unit,
        private val binding: WorkoutDetailCardExerciseBinding = WorkoutDetailCardExerciseBinding.bind(
            itemView
        )
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holders are recycled, so every colour, listener and visibility is set again on each
         * bind. Each visibility is driven by a flag rather than set only one way, so state from a
         * previous cell does not carry over.
         */
        fun bind(cell: WorkoutDetailCardExerciseCell) {
            binding.tVerticalBar.setBackgroundColor(Colors.connectorLine(theme))
            binding.bVerticalBar.setBackgroundColor(Colors.connectorLine(theme))
            binding.selectedBg.setBackgroundColor(Colors.bg.translucent(theme))
            binding.infoIcon.setColorFilter(Colors.fg.gray(theme))
            binding.holderImage.cardElevation = 0f
            binding.holderImage.strokeWidth = Theme.sepWidth.toInt()
            binding.holderImage.strokeColor = Colors.strokes.regular(theme)
            binding.tvExerciseName.setContent(
                TextContent(
                    cell.name,
                    Appearance.list.title,
                    Colors.fg.primary(theme)
                )
            )
            binding.ivIcon.loadShapeableImage(
                cell.thumbnail,
                smallPlaceholder = PlaceHolderVariant.SMALL,
                emptyPlaceholder = PlaceHolderVariant.LOGO
            )

            // Square thumbnails get a small corner radius, otherwise the image is rounded
            val trainer = TrainerRepository.getTrainer()
            // A null trainer, or a null anywhere in the config chain, counts as not square and
            // gives the larger dimen_34 radius.
            val squareImage = trainer?.trainer?.appConfig?.sqrImg == true
            if (squareImage)
                binding.holderImage.radius = binding.root.resources.getDimension(R.dimen.dimen_8)
            else
                binding.holderImage.radius = binding.root.resources.getDimension(R.dimen.dimen_34)

            // Both this inner layout and the whole itemView call onExerciseClick, so a tap on
            // either opens the same exercise.
            binding.clExerciseLayout.setOnClickListener { onExerciseClick.invoke(cell) }

            val textContentList = mutableListOf<TextContent>()

            val sidesTag = TagsRepository.getTagWrap(TAGS.SIDES.value)
            val perLong = binding.root.context.getString(com.seltafen.fitness.ui.R.string.perLong)
            val perShort = binding.root.context.keyToString( "woPerSideSymbol",com.seltafen.fitness.ui.R.string.perShort)
            // Looks up the display text for cell.side in the sides tag. The long per-side wording
            // is replaced, ignoring case, with the short symbol, and the result is lowercased in
            // the device locale. The side is empty when the tag or the value is missing.
            var side: String? = sidesTag?.valueOf(cell.side)?.replace(perLong, perShort, true)?.lowercase(Locale.getDefault()) ?: ""
            val value = cell.primaryValue ?: ""
            val secondaryNotation = cell.secondaryNotation ?: ""
            val primaryNotation = cell.primaryNotation ?: ""
            val secondaryValue = cell.secondaryValue ?: ""

            // Joins notation and side with a space. For example, notation "reps" and side "x" give
            // "reps x". An empty side leaves only the notation.
            side = if(!side.isNullOrEmpty()) "$primaryNotation $side" else primaryNotation

            val bullet = binding.root.context.getString(R.string.bullet)

            // The reps line is built in this order: the primary value in the number font, then the
            // notation and side in the unit font. Both parts are added even when empty.
            textContentList.add(
                TextContent(
                    value, Font.number.sm, Colors.fg.gray(theme)
                )
            )
            textContentList.add(
                TextContent(
                    side, Font.number.mdUnit, Colors.fg.gray(theme)
                )
            )
            // Append the secondary value and its notation when present
            if (!cell.secondaryValue.isNullOrBlank()) {
                // The check is on the raw cell.secondaryValue with isNullOrBlank, so a
                // whitespace-only secondary value adds nothing, not even the bullet.
                textContentList.add(
                    TextContent(
                        bullet, Font.number.sm, Colors.fg.gray(theme)
                    )
                )
                textContentList.add(
                    TextContent(
                        secondaryValue, Font.number.sm, Colors.fg.gray(theme)
                    )
                )
                textContentList.add(
                    TextContent(
                        secondaryNotation, Font.number.mdUnit, Colors.fg.gray(theme)
                    )
                )
            }
            // The pieces are spread into setContents in list order, so the list order above is the
            // order shown on screen.
            binding.tvExerciseReps.setContents(*textContentList.toTypedArray())
            Visibility(cell.showBottomBar, binding.bVerticalBar)
            Visibility(cell.showTopBar, binding.tVerticalBar)
            Visibility(cell.showAlts, binding.altCTA)
            Visibility(cell.label.isNotEmpty(), binding.tvLabel)
            // The divider is always hidden for this row type.
            Visibility(false, binding.divider)
            binding.tvLabel.setContent(
                TextContent(
                    cell.label.uppercase(),
                    Appearance.detail.uppercaseTitle,
                    Colors.tints.workout
                )
            )
            // The alternative button keeps the same view and only switches between the Primary and
            // Unselected styles, depending on showAltSelected.
            if (cell.showAltSelected) binding.altCTA.setType(
                ButtonAppearance.ButtonType.Primary,
                theme
            ) else binding.altCTA.setType(ButtonAppearance.ButtonType.Unselected, theme)
            Visibility(cell.showInfo, binding.infoIcon)
            Visibility(cell.showSelected, binding.selectedBg, binding.ivSelectedIcon, binding.vSelectedBg)
            // The icon container stays visible if either the info icon or the alternative button
            // is shown. It is hidden only when both are off.
            Visibility(cell.showInfo || cell.showAlts, binding.iconContainer)
            itemView.setOnClickListener { onExerciseClick.invoke(cell) }
            binding.altCTA.setOnClickListener { onAltClicked?.invoke(cell) }
            binding.infoIcon.setOnClickListener { onInfoClicked?.invoke(cell) }
        }
    }

}
