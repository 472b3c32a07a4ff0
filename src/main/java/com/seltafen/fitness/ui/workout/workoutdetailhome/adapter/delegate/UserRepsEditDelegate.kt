/*
 * Renders one editable set row of a workout log in a RecyclerView list built from adapter
 * delegates, showing a label, up to two value inputs and an optional spinner for alternative
 * exercises. The adapter asks isForViewType which delegate owns each Cell, onCreateViewHolder
 * inflates the row and onBindViewHolder passes the RepWeightEditCell to the holder's bind. bind
 * styles the row and shows or hides its controls, then calls setUp once for the primary input and
 * once for the secondary input. User edits are written straight into the cell's fields and the
 * same cell instance is then passed to onLogValueChange, onAltChangePerSet or onSetDelete.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.WorkoutEditRepsBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.NumberInput
import com.seltafen.fitness.modules.workout.RepWeightEditCell
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.ExerciseTypeWo
import com.seltafen.repository.platform.data.domain.TrackerInputType
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * Each callback receives the very RepWeightEditCell instance the holder has just changed, so a
 * receiver reads the new value from that cell.
 */
class UserRepsEditDelegate(
    val onAltChangePerSet: ((RepWeightEditCell) -> Unit),
    val onLogValueChange: ((RepWeightEditCell) -> Unit),
    val onSetDelete: ((RepWeightEditCell) -> Unit)
) :
    AbsListItemAdapterDelegate<RepWeightEditCell, Cell, UserRepsEditDelegate.ExerciseRepsEditHolder>() {

    /**
     * A holder is reused for different cells as the list scrolls, so every bind must rebuild all
     * views and listeners from the new item.
     */
    inner class ExerciseRepsEditHolder(
        itemView: View,
        private val workoutEditRepsBinding: WorkoutEditRepsBinding = WorkoutEditRepsBinding.bind(itemView)
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * These hold the watchers currently attached to etPrimaryValue and etSecondaryValue, so a
         * later bind can detach them before adding new ones. Without this, one EditText would keep
         * watchers from earlier cells and edits would also write into those cells.
         */
        private var primaryTextWatcher: TextWatcher? = null
        private var secondaryTextWatcher: TextWatcher? = null

        /**
         * The order inside bind matters: visibility and enabled state come first, then setUp fills
         * each input, and only then is the spinner given its listener, adapter and selection.
         */
        fun bind(item: RepWeightEditCell) {
            workoutEditRepsBinding.root.setBackgroundColor(Colors.bg.card)
            workoutEditRepsBinding.separator.setBackgroundColor(Colors.strokes.regular)
            workoutEditRepsBinding.dot.setBackgroundTintList(ColorStateList.valueOf(Colors.fg.primary))
            // Both notation fields start with the reps string; for inputs that are not Duration,
            // setUp later calls setText(unit) on the same field.
            workoutEditRepsBinding.etPrimaryNotation.setContent(
                TextContent(
                    workoutEditRepsBinding.root.context.getString(com.seltafen.fitness.ui.R.string.reps),
                    Font.number.mdUnit, Colors.input
                )
            )
            workoutEditRepsBinding.etSecondaryNotation.setContent(
                TextContent(
                    workoutEditRepsBinding.root.context.getString(com.seltafen.fitness.ui.R.string.reps),
                    Font.number.mdUnit, Colors.input
                )
            )

            // A null alternatives list is treated as empty, which keeps the spinner hidden and
            // skips restoring a selection.
            val altList = item.altExercises ?: emptyList()

            // A selection is restored only when alternatives exist and one of them is already
            // chosen.
            val isCustomizable =
                altList.isNotEmpty() && item.selectedAltExercise != null
            // A null groupType is looked up as an empty string. The label uses the set string only
            // when the lookup yields a segment config with isSet true; otherwise it uses the round
            // string. For example, index 3 with isSet gives the set string followed by 3.
            val exerciseWo = ExerciseTypeWo.from(item.groupType ?: "")
            val config = exerciseWo?.segmentConfig()
            val isSetKey = exerciseWo != null && config != null && config.isSet
            val roundText = if (isSetKey) workoutEditRepsBinding.root.context.resources.getString(
                com.seltafen.fitness.ui.R.string.set
            ) else workoutEditRepsBinding.root.context.resources.getString(
                com.seltafen.fitness.ui.R.string.round
            )
            // When a different alternative is selected, the label shrinks to just the index, such
            // as "3.", and the spinner shown below under the same flag takes the room.
            val text = if (item.isDiffAltSelected) "${item.setIndex}." else {
                "$roundText ${item.setIndex}"
            }
            workoutEditRepsBinding.tvKeyName.setContent(
                TextContent(text, Appearance.form.label, Colors.fg.dark)
            )
            // A disabled row turns off every input control, but the long-press delete below stays
            // attached.
            workoutEditRepsBinding.altSpinner.isEnabled = !item.stateDisabled
            workoutEditRepsBinding.etPrimaryValue.isEnabled = !item.stateDisabled
            workoutEditRepsBinding.etPrimaryNotation.isEnabled = !item.stateDisabled
            workoutEditRepsBinding.twoPartPrimary.isEnabled = !item.stateDisabled
            workoutEditRepsBinding.etSecondaryValue.isEnabled = !item.stateDisabled
            workoutEditRepsBinding.etSecondaryNotation.isEnabled = !item.stateDisabled
            workoutEditRepsBinding.twoPartSecondary.isEnabled = !item.stateDisabled

            // A row marked for deletion stays fully opaque even when it is disabled; only a
            // disabled row that is not marked is dimmed to half.
            if (item.markedForDeletion) {
                setAlpha(workoutEditRepsBinding, 1f)
            } else if (item.stateDisabled) {
                setAlpha(workoutEditRepsBinding, 0.5f)
            } else {
                setAlpha(workoutEditRepsBinding, 1f)
            }

            // Returning true consumes the long press, so no click handling follows it.
            workoutEditRepsBinding.root.setOnLongClickListener {
                onSetDelete(item)
                true
            }
            // The primary input is always shown, while the secondary input and its dot are shown
            // only when secondaryInputType is non-null. Each input shows either the two-part
            // minutes/seconds view for Duration or the plain value and notation pair, never both.
            Visibility(true, workoutEditRepsBinding.primaryContainer)
            Visibility(
                item.secondaryInputType != null,
                workoutEditRepsBinding.dot, workoutEditRepsBinding.secondaryContainer
            )
            Visibility(
                item.primaryInputType is TrackerInputType.Duration,
                workoutEditRepsBinding.twoPartPrimary
            )

            Visibility(
                item.primaryInputType !is TrackerInputType.Duration,
                workoutEditRepsBinding.etPrimaryValue,
                workoutEditRepsBinding.etPrimaryNotation
            )

            Visibility(
                item.secondaryInputType is TrackerInputType.Duration,
                workoutEditRepsBinding.twoPartSecondary
            )

            Visibility(
                item.secondaryInputType !is TrackerInputType.Duration,
                workoutEditRepsBinding.etSecondaryValue,
                workoutEditRepsBinding.etSecondaryNotation
            )

            setUp(item, workoutEditRepsBinding, this, true)
            setUp(item, workoutEditRepsBinding, this, false)
            workoutEditRepsBinding.altSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Positions outside the list are ignored, and picking the alternative
                        // already stored returns early. So onAltChangePerSet fires only on a real
                        // change, not when the setSelection below re-reports the stored item.
                        val selected = altList.getOrNull(position) ?: return
                        if (selected == item.selectedAltExercise) return
                        item.selectedAltExercise = selected
                        onAltChangePerSet(item)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }
            // The spinner appears only when a different alternative is selected and there is a
            // list and a current choice to show.
            Visibility(
                item.isDiffAltSelected && altList.isNotEmpty() && item.selectedAltExercise != null,
                workoutEditRepsBinding.altSpinner
            )
            // A new adapter is built on every bind, and the default ArrayAdapter shows each
            // alternative through its toString.
            val adapter = ArrayAdapter(
                workoutEditRepsBinding.root.context, R.layout.spinner_layout_log_edit,
                altList
            )
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            workoutEditRepsBinding.altSpinner.adapter = adapter
            if (isCustomizable) {
                workoutEditRepsBinding.altSpinner.setSelection(altList.indexOf(item.selectedAltExercise))
            }
        }

        /**
         * setUp picks the primary or secondary fields by isPrimary, then configures either the
         * two-part duration view or the plain text field.
         */
        private fun setUp(
            item: RepWeightEditCell,
            workoutEditRepsBinding: WorkoutEditRepsBinding,
            holder: ExerciseRepsEditHolder,
            isPrimary: Boolean
        ) {
            val inputType = if (isPrimary) item.primaryInputType else item.secondaryInputType
            val twoPartInput =
                if (isPrimary) workoutEditRepsBinding.twoPartPrimary else workoutEditRepsBinding.twoPartSecondary
            val unit = if (isPrimary) item.primaryUnit else item.secondaryUnit
            val editText =
                if (isPrimary) workoutEditRepsBinding.etPrimaryValue else workoutEditRepsBinding.etSecondaryValue
            val etNotation =
                if (isPrimary) workoutEditRepsBinding.etPrimaryNotation else workoutEditRepsBinding.etSecondaryNotation
            // The primary limits come from primaryNumberInput. The secondary falls back to a max
            // of 999 and a step of 1.0 when its NumberInput parts are null. Only the plain-text
            // branch uses max.
            val max = if (isPrimary) {
                (item.primaryNumberInput.first as NumberInput).max
            } else {
                item.secondaryNumberInput.first?.max ?: 999
            }
            val step = if (isPrimary) {
                item.primaryNumberInput.second?.step ?: 1.0
            } else {
                item.secondaryNumberInput.second?.step ?: 1.0
            }
            // The formatter turns the stored double into the text shown in the plain field.
            val decimalPlaceHolderFormatter =
                if (isPrimary) item.primaryFormatter else item.secondaryFormatter

            // Duration values are stored as total seconds and split into minutes and seconds for
            // display.
            if (inputType is TrackerInputType.Duration) {
                // A null secondary value shows as zero, and toInt drops any fractional seconds.
                val value =
                    if (isPrimary) item.primaryValue.toInt() else item.secondaryValue?.toInt() ?: 0
                // The minutes part accepts 0 to 120 and the seconds part 0 to 59, and the unit is
                // appended to the seconds label.
                twoPartInput.configFirstPart(
                    0, 120,
                    workoutEditRepsBinding.root.context.keyToString("min"),
                    Colors.input, 16f, 14f
                )
                twoPartInput.configSecondPart(
                    0, 59,
                    workoutEditRepsBinding.root.context.keyToString("sec") + unit,
                    Colors.input, 16f, 14f
                )

                // For example, 125 stored seconds display as 2 minutes and 5 seconds.
                val min = value / 60
                val seconds = value % 60
                twoPartInput.setFirstPartValue(min.toString())
                twoPartInput.setSecondPartValue(seconds.toString())
                // Each listener combines the changed part with the other part's current text,
                // counting empty or non-numeric text as 0. For example, minutes "3" with seconds
                // "15" stores 195.0 and then calls onLogValueChange.
                twoPartInput.addFirstTextChangeListener { minutesText ->
                    val total = (minutesText.toString().toIntOrNull() ?: 0) * 60 +
                        (twoPartInput.getSecondPartValue().toString().toIntOrNull() ?: 0)
                    if (isPrimary) {
                        item.primaryValue = total.toDouble()
                    } else {
                        item.secondaryValue = total.toDouble()
                    }
                    onLogValueChange(item)
                }
                twoPartInput.addSecondTextChangeListener { secondsText ->
                    val total = (twoPartInput.getFirstPartValue().toString().toIntOrNull() ?: 0) * 60 +
                        (secondsText.toString().toIntOrNull() ?: 0)
                    if (isPrimary) {
                        item.primaryValue = total.toDouble()
                    } else {
                        item.secondaryValue = total.toDouble()
                    }
                    onLogValueChange(item)
                }
            } else {

                // The old watcher is removed before any text is set further down, and the new one
                // is added only after it, so only the user's edits reach onLogValueChange.
                if (isPrimary) {
                    holder.primaryTextWatcher?.let { editText.removeTextChangedListener(it) }
                    holder.primaryTextWatcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            // The text is parsed with localeDouble and stored before the callback,
                            // so onLogValueChange sees the new value.
                            item.primaryValue = s.toString().localeDouble()
                            onLogValueChange(item)
                        }
                    }
                } else {
                    holder.secondaryTextWatcher?.let { editText.removeTextChangedListener(it) }
                    holder.secondaryTextWatcher = object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }


                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            item.secondaryValue = s.toString().localeDouble()
                            onLogValueChange(item)
                        }
                    }
                }
                // The unit replaces the reps text that bind set on this notation field.
                etNotation.setText(unit)
                val value =
                    if (isPrimary) item.primaryValue else item.secondaryValue

                // Decimal input allows digits and a decimal separator. It passes the digit count
                // of max, for example 3 for 999, and passes 1 when step is exactly 10.0 or 2
                // otherwise.
                if (inputType is TrackerInputType.Decimal) {
                    editText.setViewInputType(
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        max.toString().length,
                        if (step.equals(10.0)) 1 else 2
                    )
                    // With no formatter the field shows "-".
                    editText.setContent(
                        TextContent(
                            decimalPlaceHolderFormatter?.invoke(value?.toDouble() ?: 0.0) ?: "-",
                            Font.number.md3, Colors.input
                        )
                    )
                } else {
                    // Integer input passes the range 0..max, for example 0..999 when the secondary
                    // input has no NumberInput.
                    editText.setViewInputType(
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED,
                        range = 0..max
                    )
                    // Both branches show the same formatted value, with a null value formatted as
                    // 0.0.
                    editText.setContent(
                        TextContent(
                            decimalPlaceHolderFormatter?.invoke(value?.toDouble() ?: 0.0) ?: "-",
                            Font.number.md3, Colors.input
                        )
                    )
                }
                // The watcher is attached only after the text above has been set, so filling the
                // field during bind does not report a change.
                editText.addTextChangedListener(if (isPrimary) holder.primaryTextWatcher else holder.secondaryTextWatcher)
            }
        }

        /**
         * Only the input controls and the spinner are faded; the label, separator and background
         * stay as they are.
         */
        private fun setAlpha(workoutEditRepsBinding: WorkoutEditRepsBinding, alpha: Float) {
            workoutEditRepsBinding.altSpinner.alpha = alpha
            workoutEditRepsBinding.etPrimaryValue.alpha = alpha
            workoutEditRepsBinding.etPrimaryNotation.alpha = alpha
            workoutEditRepsBinding.etSecondaryValue.alpha = alpha
            workoutEditRepsBinding.etSecondaryNotation.alpha = alpha
            workoutEditRepsBinding.twoPartPrimary.alpha = alpha
            workoutEditRepsBinding.twoPartSecondary.alpha = alpha
        }
    }

    var itemCount = 0

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): UserRepsEditDelegate.ExerciseRepsEditHolder = ExerciseRepsEditHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.workout_edit_reps, parent, false)
    )

    override fun onBindViewHolder(
        item: RepWeightEditCell,
        holder: ExerciseRepsEditHolder,
        payloads: MutableList<Any>
    ) {
        // Payloads are not inspected, so even a partial update rebuilds the whole row through
        // bind.
        holder.bind(item)
    }

    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean {
        // The size of the whole list is stored on every type check, before the item's type is
        // tested.
        itemCount = items.size
        return item is RepWeightEditCell
    }

}
