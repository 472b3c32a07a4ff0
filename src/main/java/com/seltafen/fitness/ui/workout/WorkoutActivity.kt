package com.seltafen.fitness.ui.workout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityWorkoutBinding
import com.seltafen.fitness.modules.home.HomeDataUtils
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDetailViewModel
import com.seltafen.fitness.support.helper.format
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.workout.workoutdetailhome.WorkoutDetailHomeFragment
import com.seltafen.repository.core.PlanRepository
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

/**
 * The workout screen: its container R.id.workout_details holds the workout's detail, and then the
 * live workout. Its view model is shared with the fragments it holds.
 *
 * Started with [intent]; the extras:
 * - [KEY_WORKOUT_ID] ("workout_id", required): the workout document's id, e.g. "wo2", or its path, "workouts/wo2".
 * - [KEY_DAY_ID] ("day_id"): the day the user's logs go to, the plan's day key such as "2024-05-06"; today
 *   (yyyy-MM-dd) when absent. The log's plan is the user's active plan ("free" without one).
 * - [KEY_TYPE] ("type"): the workout's kind, a HomeDataUtils.WorkoutTypes value; "workout" when absent.
 */
class WorkoutActivity : BaseActivity<WorkoutDetailViewModel, ActivityWorkoutBinding>() {
    override val viewModel: WorkoutDetailViewModel by viewModel()

    override fun getBindingView(inflater: LayoutInflater) = ActivityWorkoutBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "workouts/wo2" and "wo2" both become "wo2". Without the extra the screen finishes at
        // once.
        val workoutId = intent.getStringExtra(KEY_WORKOUT_ID)?.substringAfterLast('/') ?: return finish()
        // On recreation the view model and fragments are restored, so loading and adding again
        // would duplicate them. The id check above still runs first.
        if (savedInstanceState != null) return
        viewModel.load(
            workoutId,
            intent.getStringExtra(KEY_DAY_ID) ?: Date().format(PlanRepository.DAY_PATTERN),
            intent.getStringExtra(KEY_TYPE) ?: HomeDataUtils.WorkoutTypes.WORKOUT.value
        )
        addFragments(WorkoutDetailHomeFragment(), R.id.workout_details)
    }

    /**
     * Starts the workout: its player takes R.id.workout_details, under its class name: a cardio
     * workout's, a single video's, or the live workout.
     */
    fun startWorkout() = addFragments(
        when {
            // Cardio is checked first, so a single-video cardio workout still gets the cardio
            // player.
            viewModel.isCardio() -> LiveCardioFragment()
            viewModel.workout?.isSingleVideo == true -> SingleVideoFragment()
            else -> LiveWorkoutFragment()
        }, R.id.workout_details
    )

    companion object {
        const val KEY_WORKOUT_ID = "workout_id"
        const val KEY_DAY_ID = "day_id"
        const val KEY_TYPE = "type"

        /** Opens workout [workoutId] (id or path) for day [dayId] (today when null), of kind [type]. */
        fun intent(context: Context, workoutId: String, dayId: String? = null, type: String? = null): Intent =
            Intent(context, WorkoutActivity::class.java).putExtra(KEY_WORKOUT_ID, workoutId)
                .putExtra(KEY_DAY_ID, dayId).putExtra(KEY_TYPE, type)
    }
}
