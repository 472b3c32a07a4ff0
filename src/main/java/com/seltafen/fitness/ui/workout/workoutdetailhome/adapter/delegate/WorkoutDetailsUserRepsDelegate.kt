/*
 * Shows a WorkoutUserRepCell as one RecyclerView row through an adapter delegate. The delegate
 * claims cells of that type, inflates the row layout and passes each bind to the view holder. The
 * holder styles the row from the theme and fills in the exercise name, thumbnail and target
 * values. It also adds one child row per logged set. In advance mode the action button opens a
 * popup of options that report to OnAdvanceModeOptions; the popup view is inflated once per
 * holder, its window is built lazily on the first open, and its listeners are reset on every open.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ChildUserRepsBinding
import com.seltafen.fitness.databinding.PopupOptionsAdvanceModeBinding
import com.seltafen.fitness.databinding.WorkoutUserRepsDelegateBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadShapeableImage
import com.seltafen.fitness.ui.workout.OnAdvanceModeOptions
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import java.util.Locale

/**
 * Takes the theme style, a callback for taps on the exercise and an optional listener for popup
 * options, and hands all three unchanged to every view holder it creates.
 */
class WorkoutDetailsUserRepsDelegate(
    val theme: Theme.Style = Theme.style,
    private val onClick: (WorkoutUserRepCell) -> Unit,
    private val onAdvanceModeOptions: OnAdvanceModeOptions? = null
) :
    AbsListItemAdapterDelegate<WorkoutUserRepCell, Cell, WorkoutDetailsUserRepsDelegate.WorkoutUserRepsViewHolder>() {

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): WorkoutUserRepsViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.workout_user_reps_delegate, parent, false)
        return WorkoutUserRepsViewHolder(inflatedView, theme, onClick, onAdvanceModeOptions)
    }

    /**
     * Only the item's type decides the match; the list and the position are ignored.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean {
        return item is WorkoutUserRepCell
    }

    /**
     * Payloads are ignored, so every bind, partial or not, redraws the whole row.
     */
    override fun onBindViewHolder(
        item: WorkoutUserRepCell,
        holder: WorkoutUserRepsViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * The binding defaults to one bound on itemView, so a caller normally passes only the view,
     * theme and callbacks.
     */
    class WorkoutUserRepsViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        private val onExerciseClick: (WorkoutUserRepCell) -> Unit,
        private val onAdvanceModeOptions: OnAdvanceModeOptions? = null,
        private val workoutUserRepsDelegateBinding: WorkoutUserRepsDelegateBinding = WorkoutUserRepsDelegateBinding.bind(
            itemView
        )
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Inflate the popup only once
         */
        private val popUpView: View = LayoutInflater.from(workoutUserRepsDelegateBinding.root.context)
            .inflate(R.layout.popup_options_advance_mode, null)

        /**
         * Built on first access, which happens on the first tap of the options button in advance
         * mode. It styles the card and the four options, then measures the view so the window gets
         * a fixed height.
         */
        private val popUpWindow: PopupWindow by lazy {
            val view = PopupOptionsAdvanceModeBinding.bind(popUpView)

            view.root.setCardBackgroundColor(Colors.bg.card(theme))

            // Each option's leading icon is tinted with the primary foreground color. If
            // getDrawable returns null, the safe call skips the tint and the option shows no icon.
            view.tvAddLogs.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    view.root.context, com.seltafen.fitness.ui.R.drawable.ic_add_button
                )?.apply {
                    setTint(Colors.fg.primary(theme))
                }, null, null, null
            )
            view.tvPrevLogs.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    view.root.context, R.drawable.ic_log_history_ui
                )?.apply {
                    setTint(Colors.fg.primary(theme))
                }, null, null, null
            )
            view.tvAlts.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    view.root.context, R.drawable.ic_alt
                )?.apply {
                    setTint(Colors.fg.primary(theme))
                }, null, null, null
            )
            view.tvViewDetails.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                    view.root.context, com.seltafen.fitness.ui.R.drawable.ic_more_info
                )?.apply {
                    setTint(Colors.fg.primary(theme))
                }, null, null, null
            )

            // Each label comes from keyToString with a key and a string resource, and all four
            // share the same font and color.
            view.tvAddLogs.setContent(
                TextContent(
                    view.root.context.keyToString("addLogs", com.seltafen.fitness.ui.R.string.addLogs),
                    Font.title.h17,
                    Colors.fg.primary(theme)
                )
            )

            view.tvPrevLogs.setContent(
                TextContent(
                    view.root.context.keyToString("previousLogs",com.seltafen.fitness.ui.R.string.previousLogs),
                    Font.title.h17,
                    Colors.fg.primary(theme)
                )
            )
            view.tvAlts.setContent(
                TextContent(
                    view.root.context.keyToString("alternateTitle",R.string.alternateTitle),
                    Font.title.h17,
                    Colors.fg.primary(theme)
                )
            )
            view.tvViewDetails.setContent(
                TextContent(
                    view.root.context.keyToString("viewDetails",com.seltafen.fitness.ui.R.string.viewDetails),
                    Font.title.h17,
                    Colors.fg.primary(theme)
                )
            )

            // The view is measured before the window is created, so its measured height can be
            // passed as the window height while the width stays wrap-content.
            popUpView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

            // Passing true makes the window focusable, so it takes input focus while it is shown.
            PopupWindow(
                popUpView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                popUpView.measuredHeight,
                true
            )
                .apply {
                    // An elevation of 5 dp, converted to pixels, lifts the popup above the list.
                    elevation = 5.dpToPixels().toFloat()
                }

        }

        /**
         * Holders are recycled, so every view state is set here on each bind, including both
         * branches of each condition. Otherwise values from a previous cell would remain.
         */
        fun bind(cell: WorkoutUserRepCell) {
            workoutUserRepsDelegateBinding.vVerticalBar.setBackgroundColor(Colors.connectorLine(theme))
            workoutUserRepsDelegateBinding.tVerticalBar.setBackgroundColor(Colors.connectorLine(theme))
            workoutUserRepsDelegateBinding.holderImage.cardElevation = 0f
            workoutUserRepsDelegateBinding.holderImage.strokeWidth = Theme.sepWidth.toInt()
            workoutUserRepsDelegateBinding.holderImage.strokeColor = Colors.strokes.regular(theme)

            // The selection icon and its background depend on the cell being both in advance mode
            // and complete.
            Visibility(
                cell.advanceMode && cell.isComplete,
                workoutUserRepsDelegateBinding.ivSelectedIcon,
                workoutUserRepsDelegateBinding.vSelectedBg
            )

            // The corner radius comes from the trainer's app config. If any link in the safe-call
            // chain is null, the comparison with true fails and the larger dimen_34 radius is
            // used.
            if (TrainerRepository.trainer?.trainer?.appConfig?.sqrImg == true)
                workoutUserRepsDelegateBinding.holderImage.radius =
                    workoutUserRepsDelegateBinding.root.resources.getDimension(R.dimen.dimen_8)
            else
                workoutUserRepsDelegateBinding.holderImage.radius =
                    workoutUserRepsDelegateBinding.root.resources.getDimension(R.dimen.dimen_34)

            // In advance mode the button becomes a menu that opens the options popup; otherwise it
            // shows an add icon and takes no clicks.
            if (cell.advanceMode) {
                workoutUserRepsDelegateBinding.addBtn.setIcon(com.seltafen.fitness.ui.R.drawable.three_dot_menu)
                workoutUserRepsDelegateBinding.addBtn.setOnClickListener {
                    // Reading popUpWindow here triggers its lazy construction on the first tap;
                    // later taps reuse the same window and view.
                    val popupBinding =
                        PopupOptionsAdvanceModeBinding.bind(popUpWindow.contentView)

                    // These entries are shown or hidden from the current cell's flags before the
                    // view is measured below, because hidden entries change the popup's height.
                    Visibility(cell.hasHistory, popupBinding.tvPrevLogs)
                    Visibility(cell.hasAlts, popupBinding.tvAlts)

                    // The option listeners are reassigned on each open, so they act on the cell
                    // bound at tap time rather than on one this recycled holder showed earlier.
                    // Each one calls the listener if present and then closes the popup; with no
                    // listener, a tap only closes it.
                    popupBinding.tvAddLogs.setOnClickListener {
                        onAdvanceModeOptions?.onAddLogs(cell)
                        popUpWindow.dismiss()
                    }

                    popupBinding.tvPrevLogs.setOnClickListener {
                        onAdvanceModeOptions?.onPrevLogs(cell)
                        popUpWindow.dismiss()
                    }

                    popupBinding.tvAlts.setOnClickListener {
                        onAdvanceModeOptions?.onAlternates(cell)
                        popUpWindow.dismiss()
                    }

                    popupBinding.tvViewDetails.setOnClickListener {
                        onAdvanceModeOptions?.onViewDetails(cell)
                        popUpWindow.dismiss()
                    }

                    // The view is measured again because the visible entries may differ from the
                    // last open, and the window height must match before showing.
                    popUpView.measure(WRAP_CONTENT, WRAP_CONTENT)

                    popUpWindow.height = popUpView.measuredHeight
                    popUpWindow.showAsDropDown(workoutUserRepsDelegateBinding.addBtn)
                }
            } else {
                // In this branch clicks are switched off after the icon is set, so the button only
                // shows the add icon.
                workoutUserRepsDelegateBinding.addBtn.setIcon(com.seltafen.fitness.ui.R.drawable.ic_add_button)
                workoutUserRepsDelegateBinding.addBtn.isClickable = false
            }

            workoutUserRepsDelegateBinding.tvExerciseType.setContent(
                TextContent(cell.name, Appearance.list.title, Colors.fg.primary(theme))
            )
            workoutUserRepsDelegateBinding.ivIcon.loadShapeableImage(
                cell.thumbnail,
                PlaceHolderVariant.SMALL,
                PlaceHolderVariant.LOGO
            )
            workoutUserRepsDelegateBinding.addBtn.setTint(Colors.toolbar(theme))
            workoutUserRepsDelegateBinding.clExerciseLayout.setOnClickListener { onExerciseClick(cell) }
            // The button shows in advance mode, or when nothing is logged. For example, a cell
            // outside advance mode with two logged sets hides it.
            Visibility(
                cell.advanceMode || cell.primaryLoggedPairs.isEmpty(),
                workoutUserRepsDelegateBinding.addBtn
            )

            // The logged-sets area is rebuilt only when there is at least one primary pair;
            // otherwise it is removed from the layout.
            if (cell.primaryLoggedPairs.size > 0) {
                workoutUserRepsDelegateBinding.clUserRepsLayout.visibility = View.VISIBLE
                inflateLogs(itemView, cell)
            } else {
                workoutUserRepsDelegateBinding.clUserRepsLayout.visibility = View.GONE
            }

            // Finds the sides tag and takes its value for the cell's suffix. It swaps the long
            // "per" string for the short per-side symbol (ignoring case), then lowercases the
            // result in the default locale. The result is null if the tag or value is missing.
            val tSides = TagsRepository.getTagWrap(TAGS.SIDES.value)?.run {
                valueOf(cell.suffix)?.replace(workoutUserRepsDelegateBinding.root.context.getString(com.seltafen.fitness.ui.R.string.perLong), workoutUserRepsDelegateBinding.root.context.keyToString("woPerSideSymbol", com.seltafen.fitness.ui.R.string.perShort), true)?.lowercase(Locale.getDefault())
            }
            // Null parts become empty strings, so every text segment below gets a non-null value.
            val primaryValue = cell.primaryValue ?: ""
            val primaryNotation = cell.primaryNotation ?: ""
            val secondaryValue = cell.secondaryValue ?: ""
            val secondaryNotation = cell.secondaryNotation ?: ""
            // When side text exists it is appended after a space to the primary notation; a null
            // or empty one leaves the notation unchanged.
            val notation =
                if (tSides.isNullOrEmpty()) primaryNotation else "$primaryNotation $tSides"
            val bullet = workoutUserRepsDelegateBinding.root.context.getString(R.string.bullet)
            val list = mutableListOf(
                TextContent(
                    primaryValue,
                    Font.number.sm,
                    Colors.fg.gray(theme)
                ),
                TextContent(
                    notation,
                    Font.number.mdUnit,
                    Colors.fg.gray(theme)
                ),
            )
            // The bullet and the secondary value and unit appear only when secondaryValue has
            // non-blank text. The secondary notation may still be empty.
            if (!cell.secondaryValue.isNullOrBlank()) {
                list.add(
                    TextContent(
                        bullet,
                        Font.number.sm,
                        Colors.fg.gray(theme)
                    ),
                )
                list.add(
                    TextContent(
                        secondaryValue,
                        Font.number.sm,
                        Colors.fg.gray(theme)
                    )
                )
                list.add(
                    TextContent(
                        secondaryNotation,
                        Font.number.mdUnit,
                        Colors.fg.gray(theme)
                    )
                )
            }
            // The segments are passed in list order as varargs, so value, unit, bullet, value and
            // unit appear in that sequence.
            workoutUserRepsDelegateBinding.tvExerciseReps.setContents(
                *list.toTypedArray()
            )

            // The last item in a group hides its connector bar; INVISIBLE keeps the bar's space so
            // the layout does not shift.
            if (cell.lastGroupIndex)
                workoutUserRepsDelegateBinding.vVerticalBar.visibility = View.INVISIBLE
            else
                workoutUserRepsDelegateBinding.vVerticalBar.visibility = View.VISIBLE
        }

        /**
         * Clears the container first, because a recycled holder would otherwise keep adding rows
         * to those left from earlier binds.
         */
        private fun inflateLogs(itemView: View, item: WorkoutUserRepCell) {
            workoutUserRepsDelegateBinding.clUserRepsLayout.removeAllViews()
            val layoutInflater = LayoutInflater.from(workoutUserRepsDelegateBinding.clUserRepsLayout.context)
            val sets = item.primaryLoggedPairs
            val logPairs = item.secondaryLoggedPairs
            val bullet = workoutUserRepsDelegateBinding.root.context.getString(R.string.bullet)

            // The primary pairs set the row count. Secondary pairs and alternate names are matched
            // by index and may be shorter, so getOrNull returns null for missing entries instead
            // of throwing.
            for ((index, setPair) in sets.withIndex()) {

                // Inflated without attaching, then added by hand at the end of the loop once its
                // texts are set.
                val setItemView = ChildUserRepsBinding.inflate(
                    layoutInflater,
                    workoutUserRepsDelegateBinding.clUserRepsLayout,
                    false
                )

                val mAlt = item.altNames.getOrNull(index) ?: ""
                val mLogPair = logPairs.getOrNull(index)

                // Set numbers are 1-based: index 0 shows "1.".
                setItemView.setsValue.setContent(
                    TextContent(
                        "${index + 1}.",
                        Font.number.sm2,
                        Colors.fg.gray(theme)
                    )
                )
                setItemView.altName.setContent(
                    TextContent(
                        mAlt,
                        Font.number.mdUnit,
                        Colors.fg.gray(theme)
                    )
                )
                // An alternate name appears only if it is non-empty and at least one first value
                // differs from "0". With no secondary pair, mLogPair?.first is null and null
                // differs from "0", so any non-empty name shows.
                Visibility(mAlt.isNotEmpty() && (setPair.first != "0" || mLogPair?.first != "0"), setItemView.altName)

                // Each row starts with the primary value and unit in the primary color, larger
                // than the header summary.
                val mList = mutableListOf(
                    TextContent(
                        setPair.first,
                        Font.number.md3,
                        Colors.fg.primary(theme)
                    ),
                    TextContent(
                        setPair.second,
                        Font.number.mdUnit,
                        Colors.fg.primary(theme)
                    )
                )

                // When a secondary pair exists at this index it is added after a bullet, using the
                // same layout as the summary line.
                mLogPair?.run {
                    mList.add(
                        TextContent(
                            bullet,
                            Font.number.md3,
                            Colors.fg.primary(theme)
                        ),
                    )
                    mList.add(
                        TextContent(
                            first,
                            Font.number.md3,
                            Colors.fg.primary(theme)
                        ),
                    )
                    mList.add(
                        TextContent(
                            second,
                            Font.number.mdUnit,
                            Colors.fg.primary(theme)
                        )
                    )
                }

                setItemView.tvRepsValue.setContents(
                    *mList.toTypedArray()
                )
                workoutUserRepsDelegateBinding.clUserRepsLayout.addView(setItemView.root)
            }
            // A tap anywhere in the logged-sets area calls the same exercise callback as a tap on
            // the row itself.
            workoutUserRepsDelegateBinding.clUserRepsLayout.setOnClickListener {
                onExerciseClick(
                    item
                )
            }
        }
    }
}
