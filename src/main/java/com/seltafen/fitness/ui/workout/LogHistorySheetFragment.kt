/*
 * Shows a bottom sheet that lists the logged sets of one exercise's history. The history comes
 * from the LiveWorkoutViewModel of the parent fragment, or of the workout_details fragment when
 * there is no parent. onViewCreated chooses which history to show, inflates one row per set, and
 * fills in the title and last-updated date. getSetInfoSpannedText turns each set into styled value
 * and unit pieces from one or two trackers. instance() stores an optional cell index in the
 * arguments, and closing the sheet asks the view model to resume.
 */
package com.seltafen.fitness.ui.workout

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogExerciseLogHistoryBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.WorkoutAppearance
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.repository.data.ExLogs
import com.seltafen.repository.prefs.AppPreference
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.inject

class LogHistorySheetFragment : BaseBottomSheetFragment<DialogExerciseLogHistoryBinding>() {
    /**
     * Set in onViewCreated, so it stays null until then; onDismiss reads it null-safely.
     */
    var liveViewModel: LiveWorkoutViewModel? = null
    val appPreference: AppPreference by inject()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): DialogExerciseLogHistoryBinding {
        return DialogExerciseLogHistoryBinding.inflate(inflater, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The behavior belongs to the view's parent; setting full width and the expanded state in
        // onStart makes the sheet open fully across the screen.
        BottomSheetBehavior.from(requireView().parent as View).apply {
            maxWidth = ViewGroup.LayoutParams.MATCH_PARENT
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Getting the view model through that fragment returns the instance stored for it, so the
        // sheet reads the same workout state; the !! throws if neither fragment is found.
        val parentFragment =
            parentFragment ?: requireActivity().supportFragmentManager.findFragmentById(R.id.workout_details)
        // If the binding is already gone, nothing is shown and the view model is not fetched.
        val binding = _binding ?: return
        liveViewModel = ViewModelProviders.of(
            parentFragment!!,
            LiveWorkoutViewModel.PrefViewModelFactory(
                requireActivity().application,
                appPreference
            )
        )
            .get(LiveWorkoutViewModel::class.java)

        binding.root.setBackgroundColor(Colors.bg.popup)
        binding.headerContainer.setBackgroundColor(Colors.bg.default)


        // A missing argument and -1 both mean no explicit cell. For example, instance() with no
        // index gives -1, so the active cell decides: a RestCell shows the next exercise's
        // history, and any other cell shows the current one. An index of 3 loads that cell's
        // history directly.
        val cellIndex = arguments?.getInt(KeyCellIndex, -1) ?: -1
        val logHistory = if (cellIndex < 0) {
            if (liveViewModel?.getActiveCell() is RestCell) {
                liveViewModel?.getNextExerciseLogHistory()
            } else
                liveViewModel?.getExerciseLogHistory()
        } else
            liveViewModel?.getExerciseHistory(cellIndex)
        // With a null history, no rows, title or date are filled in.
        logHistory?.let { exerciseHistory ->
            exerciseHistory.exInfo.sets?.forEachIndexed { i, exLog ->
                val container = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_log_history_set, binding.logsContainer, false)

                // Sets are numbered from 1, so the first log shows as "1.".
                container.findViewById<TextView>(R.id.setTitle)!!
                    .setContent(TextContent("${i + 1}.", Appearance.form.labelHeavy, Colors.fg.gray))

                val setInfo = container.findViewById<TextView>(R.id.setInfo)!!
                // the set type is the last segment of the exercise info id
                exerciseHistory.exInfoId.split(":").lastOrNull()?.let { type ->
                    setInfo.setContents(
                        *getSetInfoSpannedText(
                            type,
                            exLog
                        ).toTypedArray()
                    )
                }

                // Rows are appended to logsContainer in log order, and the container is not
                // cleared here.
                binding.logsContainer.addView(container)
            }

            binding.updatedOnTitle.setContent(
                TextContent(
                    requireContext().keyToString(
                        "updatedOn",
                        com.seltafen.fitness.ui.R.string.updatedOn
                    ),
                    Appearance.detail.info,
                    Colors.fg.gray
                )
            )

            // With no date, the updatedOn label is still shown, but the date view is left unset.
            exerciseHistory.exInfo.date?.let {
                binding.updatedOnTv.setContent(
                    TextContent(
                        DateHelper.format(
                            it.toDate(),
                            "dd MMM yyyy"
                        ), Appearance.detail.infoHeavy,
                        Colors.fg.dark
                    )
                )
            }

            binding.titleTv.setContent(
                TextContent(
                    exerciseHistory.exName,
                    Appearance.detail.title,
                    Colors.fg.primary
                )
            )
        }

    }

    /**
     * Splits the type on "_w_" and uses only the first two parts as tracker keys. For example,
     * "A_w_B" gives value A, unit A, bullet, value B, unit B, while "A" alone gives just value A
     * and unit A. Each tracker's getValueFromHistory returns a pair: the first part is styled as a
     * number and the second as a unit.
     */
    private fun getSetInfoSpannedText(type: String, exLog: ExLogs): List<TextContent> {
        return type.split("_w_").let {
            val firstType = it.firstOrNull() ?: return emptyList()
            val secondType = it.getOrNull(1)
            val firstTracker = ExTracker.getTrackerType(requireContext(), firstType)
            val secondTracker = if (secondType != null) ExTracker.getTrackerType(requireContext(), secondType) else null
            val firstValue = firstTracker.getValueFromHistory(exLog)
            val arrayList = ArrayList<TextContent>()
            arrayList.add(
                TextContent(
                    firstValue.first,
                    WorkoutAppearance.summary.number2,
                    Colors.fg.primary
                )
            )
            arrayList.add(
                TextContent(
                    firstValue.second,
                    Appearance.form.unit,
                    Colors.fg.primary
                )
            )
            secondTracker?.let { tracker ->
                tracker.getValueFromHistory(exLog).let {
                    arrayList.add(
                        TextContent(
                            getString(R.string.bullet),
                            WorkoutAppearance.summary.number2,
                            Colors.fg.primary
                        )
                    )
                    arrayList.add(
                        TextContent(
                            it.first,
                            WorkoutAppearance.summary.number2,
                            Colors.fg.primary
                        )
                    )
                    arrayList.add(
                        TextContent(
                            it.second,
                            Appearance.form.unit,
                            Colors.fg.primary
                        )
                    )
                }
            }
            arrayList
        }
    }


    private fun spanLarge(keySet: String): SpannableString {
        val spannableString = SpannableString(keySet)
        spannableString.setSpan(
            RelativeSizeSpan(1.6F),
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // requesting resume after dialog dismiss
        liveViewModel?.requestResume()
    }

    companion object {
        const val KeyCellIndex = "keyCellIndex"

        /**
         * A null index leaves the arguments unset, which onViewCreated reads as -1, so the active
         * cell decides what is shown.
         */
        fun instance(cellIndex: Int? = null) =
            if (cellIndex != null) {
                LogHistorySheetFragment().apply {
                    arguments = Bundle().also {
                        it.putInt(KeyCellIndex, cellIndex)
                    }
                }
            } else
                LogHistorySheetFragment()
    }
}
