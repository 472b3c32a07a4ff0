/*
 * Edits the logged sets of one exercise of the workout, for the exercise named in its arguments,
 * in a list built from three adapter delegates over the view model's cells. The title delegate
 * changes the exercise for all sets, the set rows edit or delete single sets, and the action
 * delegate adds or saves. The workout and day id come from the activity-scoped
 * WorkoutDetailViewModel. Back first withdraws a pending deletion, and otherwise pops the editor.
 * Save sends the SAVED fragment result before the editor leaves.
 */
package com.seltafen.fitness.ui.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.addCallback
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentRepWeightEditBinding
import com.seltafen.fitness.databinding.ItemLogEditActionBinding
import com.seltafen.fitness.databinding.ItemLogEditTitleBinding
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.SaveTracksCell
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.UserRepsEditDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.show
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The rep/weight editor of one exercise of the workout: its sets on the day, each editable, a long
 * press marks one for deletion (back unmarks it), and sets are added and saved to the day-wise log.
 */
class RepWeightEditFragment : BaseFragment<RepWeightEditViewModel, FragmentRepWeightEditBinding>() {
    /**
     * Scoped to this fragment through Koin, so edits survive a recreated view.
     */
    override val viewModel: RepWeightEditViewModel by viewModel()
    /**
     * Activity-scoped, so it holds the same workout and day id as the workout screen.
     */
    private val workoutViewModel: WorkoutDetailViewModel by sharedViewModel()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentRepWeightEditBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Without a binding, nothing is wired.
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        val adapter = ListDelegationAdapter<List<Cell>>(
            TitleDelegate(viewModel::onAltChangeDefault),
            UserRepsEditDelegate(viewModel::onAltChangePerSet, viewModel::onLogValueChange, viewModel::onSetDelete),
            ActionDelegate(),
        )
        binding.rvSets.adapter = adapter
        // An empty observer keeps the mediator active so that its sources feed it.
        viewModel.dayMediatorLiveData.observe(viewLifecycleOwner) {}
        viewModel.exerciseNameLiveData.observe(viewLifecycleOwner) {
            binding.tvTitle.setContent(TextContent(it, Appearance.detail.title, Colors.fg.primary))
        }
        viewModel.stateCellsLiveData.observe(viewLifecycleOwner, adapter::show)
        // The callback is tied to the view, so it goes away with it. While a set is marked, back
        // only unmarks it.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (viewModel.isMarkedForDeletion()) viewModel.unMarkDeletion() else close()
        }
        val args = requireArguments()
        val workout = workoutViewModel.workout ?: return
        // setUp runs only once, while no primary exercise data is set, so a recreated view keeps
        // the edits in progress. Missing arguments read as an empty ref, index 0 and live false.
        if (viewModel.primaryExerciseData == null) viewModel.setUp(
            workout, workoutViewModel.dayId, args.getString(KEY_EXERCISE_REF).orEmpty(),
            args.getInt(KEY_GROUP_INDEX), args.getInt(KEY_REPEAT_INDEX), args.getBoolean(KEY_LIVE)
        )
    }

    private fun close() {
        // The editor is added to the back stack, so popping it returns to the screen under it.
        parentFragmentManager.popBackStack()
    }

    /** The picker of the exercise all sets are logged for. */
    private class TitleDelegate(val onChange: (RepWeightExerciseTitleCell) -> Unit) :
        AbsListItemAdapterDelegate<RepWeightExerciseTitleCell, Cell, TitleDelegate.Holder>() {
        class Holder(val binding: ItemLogEditTitleBinding) : RecyclerView.ViewHolder(binding.root)

        override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is RepWeightExerciseTitleCell

        override fun onCreateViewHolder(parent: ViewGroup) =
            Holder(ItemLogEditTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(item: RepWeightExerciseTitleCell, holder: Holder, payloads: MutableList<Any>) {
            val spinner = holder.binding.spinner
            // While a set is marked for deletion, the exercise cannot be changed.
            spinner.isEnabled = !item.markedForDeletion
            // The listener is cleared before the adapter and selection are set, so the
            // setSelection done by the binding does not report a change.
            spinner.onItemSelectedListener = null
            spinner.adapter = ArrayAdapter(spinner.context, R.layout.spinner_layout_log_edit, item.alternatives.map { it.name })
                .apply { setDropDownViewResource(R.layout.spinner_dropdown_item) }
            // If selectedAlt is not among the alternatives, indexOf gives -1.
            spinner.setSelection(item.alternatives.indexOf(item.selectedAlt), false)
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Choosing the current exercise again, or a position out of range, sends
                    // nothing. Any other choice sends a copy of the cell with the new selection.
                    item.alternatives.getOrNull(position)?.takeIf { it != item.selectedAlt }?.let { onChange(item.copy(selectedAlt = it)) }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
    }

    /** The "add a set" and "save" buttons; while a set is marked, adding is off and saving deletes the set. */
    private inner class ActionDelegate : AbsListItemAdapterDelegate<Cell, Cell, ActionDelegate.Holder>() {
        inner class Holder(val binding: ItemLogEditActionBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Serves both the add row and the save row.
         */
        override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) =
            item is ExerciseRepsAddNewCell || item is SaveTracksCell

        override fun onCreateViewHolder(parent: ViewGroup) =
            Holder(ItemLogEditActionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(item: Cell, holder: Holder, payloads: MutableList<Any>) {
            val button = holder.binding.button
            val adding = item is ExerciseRepsAddNewCell
            // Only the add button is ever disabled, while a set is marked; a disabled button is
            // drawn at half opacity.
            button.isEnabled = !(adding && (item as ExerciseRepsAddNewCell).markedForDeletion)
            button.alpha = if (button.isEnabled) 1f else 0.5f
            when {
                adding -> {
                    button.setTitle(getString(R.string.addSet))
                    button.setOnClickListener { viewModel.onAddSet() }
                }
                (item as SaveTracksCell).markedForDeletion -> {
                    button.setTitle(getString(R.string.deleteSet))
                    button.setOnClickListener { viewModel.deleteSet() }
                }
                else -> {
                    button.setTitle(getString(R.string.save))
                    button.setOnClickListener {
                        // The result is set before the pop, so the live workout reposts its list
                        // with the saved sets.
                        viewModel.save()
                        parentFragmentManager.setFragmentResult(SAVED, Bundle.EMPTY)
                        close()
                    }
                }
            }
        }
    }

    companion object {
        private const val KEY_EXERCISE_REF = "exercise_ref"
        private const val KEY_GROUP_INDEX = "group_index"
        private const val KEY_REPEAT_INDEX = "repeat_index"
        private const val KEY_LIVE = "live"
        /** The fragment result sent when the sets are saved. */
        const val SAVED = "rep_weight_saved"

        /**
         * The editor of the exercise at [exerciseRef] in group [groupIndex], its [repeatIndex]th time there;
         * [live] during the live workout, whose day-wise copy it edits.
         */
        fun instance(exerciseRef: String, groupIndex: Int, repeatIndex: Int, live: Boolean = false) = RepWeightEditFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_LIVE, live)
                putString(KEY_EXERCISE_REF, exerciseRef)
                putInt(KEY_GROUP_INDEX, groupIndex)
                putInt(KEY_REPEAT_INDEX, repeatIndex)
            }
        }
    }
}
