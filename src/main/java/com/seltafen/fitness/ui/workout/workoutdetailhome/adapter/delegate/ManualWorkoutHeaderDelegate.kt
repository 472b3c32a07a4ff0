/*
 * Renders the header row of a manual workout: its name, an optional description, the start time, a
 * full progress bar and an RPE intensity row whose icon depends on the feedback level. The
 * delegate claims only ManualWorkoutHeaderCell items and passes its OnTabSelectListener into each
 * holder it creates, which is how taps on the intensity row reach the caller. Payloads are
 * ignored, so each bind rewrites the whole header from the cell.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ManualWorkoutHeaderDelegateBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.ManualWorkoutHeaderCell
import com.seltafen.fitness.modules.workout.RPE
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.support.extension.setVisibility
import com.seltafen.fitness.support.helper.format
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class ManualWorkoutHeaderDelegate(private val listener: OnTabSelectListener) :
    AbsListItemAdapterDelegate<ManualWorkoutHeaderCell, Cell, ManualWorkoutHeaderDelegate.ManualWorkoutHeaderViewHolder>() {
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is ManualWorkoutHeaderCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): ManualWorkoutHeaderViewHolder {
        return ManualWorkoutHeaderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.manual_workout_header_delegate, parent, false), listener
        )
    }

    override fun onBindViewHolder(
        item: ManualWorkoutHeaderCell,
        holder: ManualWorkoutHeaderViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * The view binding is made once per holder through the default argument and reused on every
     * bind.
     */
    class ManualWorkoutHeaderViewHolder(itemView: View, private val listener: OnTabSelectListener,
                                        private val manualWorkoutHeaderDelegateBinding: ManualWorkoutHeaderDelegateBinding = ManualWorkoutHeaderDelegateBinding.bind(itemView)) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(manualWorkoutHeaderCell: ManualWorkoutHeaderCell) {
            with(manualWorkoutHeaderDelegateBinding) {

                ivTimeIcon.setColorFilter(Colors.tints.workout)
                ivIntensity.setColorFilter(Colors.tints.workout)
                tvExerciseType.setContent(
                    TextContent(
                        manualWorkoutHeaderCell.name, Appearance.detail.title, Colors.fg.primary
                    )
                )
                tvHeaderDescriptionText.setContent(
                    TextContent(
                        manualWorkoutHeaderCell.desc, Appearance.detail.body, Colors.fg.dark
                    )
                )

                // Must follow the setContent above: it checks the text just set, so an empty
                // description hides the view instead of leaving an earlier cell's text showing.
                tvHeaderDescriptionText.setVisibility(tvHeaderDescriptionText.text.isNotEmpty())

                // The time is split into four styled pieces: clock digits in the feature-number
                // font, then the lowercased marker, a comma and the date in the feature font. Each
                // piece formats the same cell time with its own pattern.
                tvTime.setContents(
                    TextContent(
                        manualWorkoutHeaderCell.time?.format("hh:mm"),
                        Appearance.detail.featureNumber.font,
                        Colors.fg.primary
                    ),
                    TextContent(
                        manualWorkoutHeaderCell.time?.format("aaa")?.lowercase(),
                        Appearance.detail.feature.font,
                        Colors.fg.primary
                    ),
                    TextContent(", ", Appearance.detail.feature.font, Colors.fg.primary),
                    TextContent(
                        manualWorkoutHeaderCell.time?.format("dd MMM yyyy"),
                        Appearance.detail.feature.font,
                        Colors.fg.primary
                    )

                )
                // The condition is true only for a positive feedback value; a null feedback counts
                // as 0, so null, 0 or a negative value all give false for the intensity row.
                Visibility((manualWorkoutHeaderCell.feedback ?: 0) > 0, llIntensity)
                vWorkoutProgressBar.setup(
                    color = Colors.tints.workout
                )

                // pbInitView is tinted with the progress shade of the workout tint, while the bar
                // itself is set up with the plain workout tint.
                pbInitView.setBackgroundTintList(
                    ColorStateList.valueOf(Colors.progress(
                        color = Colors.tints.workout
                    ))
                )
                // The header bar is always filled to 100, whatever the cell holds.
                vWorkoutProgressBar.setProgress(100)
                // Builds the label from three pieces: the string looked up under the "rpe" key, a
                // dash, and the feedback value in the heavier body font.
                tvIntensity.setContents(
                    TextContent(
                        root.context.keyToString("rpe", R.string.rpe),
                        Font.body.regular.font,
                        Colors.fg.primary
                    ), TextContent(
                        "-", Font.body.regular.font, Colors.fg.primary
                    ), TextContent(
                        manualWorkoutHeaderCell.feedback.toString(),
                        Font.body.regularHeavy.font, Colors.fg.primary
                    )
                )


                // A null feedback falls back to RPE.VALUE_10's value before mapping. Levels 1 and
                // 3 get the low and high bars, while 2 and any other result share the
                // moderate-high bar.
                val rpeDrawable =
                    when (WorkoutUtils.getFeedbackValue(manualWorkoutHeaderCell.feedback ?: RPE.VALUE_10.value)) {
                        1 -> ContextCompat.getDrawable(
                            root.context, R.drawable.ic_fd_bar_low
                        )
                        2 -> ContextCompat.getDrawable(
                            root.context, R.drawable.ic_fd_bar_moderate_high
                        )
                        3 -> ContextCompat.getDrawable(
                            root.context, R.drawable.ic_fd_bar_high
                        )
                        else -> ContextCompat.getDrawable(
                            root.context, R.drawable.ic_fd_bar_moderate_high
                        )
                    }




                // ContextCompat.getDrawable may return null, in which case the icon is left
                // unchanged.
                rpeDrawable?.apply { ivIntensity.loadImage(this) }
                // Tapping the intensity row only notifies the listener and passes no data from the
                // cell.
                llIntensity.setSafeOnClickListener {
                    listener.onRpeInfoClicked()
                }

            }
        }

    }
}
