/*
 * Bottom-sheet picker that lists alternate exercises during a live workout, reusing the base
 * alternates sheet for its list. It takes the live workout view model scoped to the parent
 * fragment, so a choice reaches the same model the parent screen uses. Every dismissal then asks
 * that model to resume. In view-only mode a tap opens exercise details instead of switching.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProviders
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.workout.LiveWorkoutViewModel
import com.seltafen.repository.prefs.AppPreference
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.inject
import java.util.ArrayList

class AlternateExercisePickerFragment : AlternateExercisesFragment() {
    lateinit var liveViewModel: LiveWorkoutViewModel

    val appPreference: AppPreference by inject<AppPreference>()

    override fun onStart() {
        super.onStart()
        // The behaviour belongs to the view's parent container, which exists only once the dialog
        // has attached the view, so this runs in onStart; expanding shows the whole list without a
        // drag.
        val sheetBehavior = BottomSheetBehavior.from(requireView().parent as View)
        sheetBehavior.maxWidth = WindowManager.LayoutParams.MATCH_PARENT
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireParentFragment throws unless this sheet was shown through a fragment's child
        // manager, so it must be opened from the live workout screen's fragment.
        liveViewModel = ViewModelProviders
            .of(
                requireParentFragment(),
                LiveWorkoutViewModel.PrefViewModelFactory(
                    requireActivity().application,
                    appPreference
                )
            )
            .get(LiveWorkoutViewModel::class.java)
        setTitle(getString(R.string.alternateExercise))
    }

    override fun onExerciseSelected(cell: WorkoutDetailCardExerciseCell) {
        // A missing flag or false both lead to a switch; only an explicit true means view-only.
        if (arguments?.getBoolean(KeyViewOnly) == true) {
            startExerciseDetail(cell.exerciseRef)
        } else {
            // The exercise reference goes to the live model, not the whole cell as in the base
            // class.
            liveViewModel.switchToAlternate(cell.exerciseRef)
            dismiss()
        }
    }

    /**
     * The resume happens on every dismissal, including after a selection in the else branch above.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        liveViewModel.requestResume()
    }

    companion object {
        const val KeyViewOnly = "keyViewOnly"
        fun instance(
            cells: java.util.ArrayList<WorkoutDetailCardExerciseCell>,
            viewOnly: Boolean = false
        ): AlternateExercisePickerFragment {
            val f = AlternateExercisePickerFragment()
            val b = Bundle()
            b.putBoolean(KeyViewOnly, viewOnly)

            // Both selection markers are cleared so the list shows no current choice; this changes
            // the caller's cell objects in place before they are bundled.
            if (viewOnly) {
                cells.forEach {
                    it.showAltSelected = false
                    it.showSelected = false
                }
            }
            b.putParcelableArrayList(ALT_EXERCISE_CELLS, cells)
            f.arguments = b
            return f
        }
    }
}
