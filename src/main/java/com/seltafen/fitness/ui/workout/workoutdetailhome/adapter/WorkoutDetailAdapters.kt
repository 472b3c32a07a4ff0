/*
 * Three list adapters over Cell lists, each built from a fixed set of adapter delegates; for every
 * row, the delegate whose isForViewType accepts the cell creates and binds its view. The workout
 * tab's adapter and the advance mode's adapter share the card header delegate with its options
 * callbacks. The log tab's adapter and the advance mode's adapter share the reps delegate, and all
 * three share the card and exercise separators. In the workout tab, the info button and the row
 * tap both open the same exercise detail. Every adapter is refreshed through show, which swaps in
 * a whole new list.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.seltafen.fitness.modules.workout.WorkoutDetailCardExerciseCell
import com.seltafen.fitness.modules.workout.WorkoutUserRepCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.OnAdvanceModeOptions
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.CardioDurationDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardFooterDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.ManualWorkoutHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.OnTabSelectListener
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardExerciseDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailCardSeperatorDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailExerciseSeparatorDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailUserRepsCardHeaderDelegate
import com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate.WorkoutDetailsUserRepsDelegate

/** The workout tab: the group cards with their prescribed exercises, or a cardio or manual workout's header. */
class WorkoutDetailAdapter(
    listener: OnTabSelectListener,
    options: OnAdvanceModeOptions,
    onExerciseClick: (WorkoutDetailCardExerciseCell) -> Unit,
    onAltClicked: (WorkoutDetailCardExerciseCell) -> Unit
) : ListDelegationAdapter<List<Cell>>(
    WorkoutDetailCardSeperatorDelegate(),
    WorkoutDetailCardHeaderDelegate(onAdvanceModeOptions = options),
    WorkoutDetailCardExerciseDelegate(onExerciseClick = onExerciseClick, onAltClicked = onAltClicked, onInfoClicked = onExerciseClick),
    WorkoutDetailExerciseSeparatorDelegate(),
    ManualWorkoutHeaderDelegate(listener),
    CardioDurationDelegate()
)

/** The log tab: the group cards with the sets logged for each exercise. */
class WorkoutLogAdapter(onClick: (WorkoutUserRepCell) -> Unit) : ListDelegationAdapter<List<Cell>>(
    WorkoutDetailCardSeperatorDelegate(),
    WorkoutDetailUserRepsCardHeaderDelegate(),
    WorkoutDetailsUserRepsDelegate(onClick = onClick),
    WorkoutDetailExerciseSeparatorDelegate()
)

/** The live workout's advance mode: the group cards with each exercise's sets and rest, and each row's options. */
class AdvanceModeAdapter(options: OnAdvanceModeOptions, onClick: (WorkoutUserRepCell) -> Unit) : ListDelegationAdapter<List<Cell>>(
    WorkoutDetailCardSeperatorDelegate(),
    WorkoutDetailCardHeaderDelegate(onAdvanceModeOptions = options),
    WorkoutDetailsUserRepsDelegate(onClick = onClick, onAdvanceModeOptions = options),
    WorkoutDetailExerciseSeparatorDelegate(),
    WorkoutDetailCardFooterDelegate()
)

/** Shows [cells]. */
fun ListDelegationAdapter<List<Cell>>.show(cells: List<Cell>) {
    /**
     * The list is kept by reference, so changing cells later alters the rows without a notify. A
     * cell type that none of this adapter's delegates accepts cannot be drawn, e.g. a footer cell
     * in the log adapter.
     */
    items = cells
    /**
     * Rebinds every row with no diffing, so each emission from the view model redraws the whole
     * list.
     */
    notifyDataSetChanged()
}
