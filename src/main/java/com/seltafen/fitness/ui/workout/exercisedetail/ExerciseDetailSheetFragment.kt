/*
 * Shows one exercise's detail in a bottom sheet. The instance function puts the exercise's
 * document path into the arguments, and onViewCreated reads it back and observes the repository's
 * LiveData. Each result that carries detail data fills the icon, name and side label. Dismissing
 * the sheet resumes the workout when a live workout hosts it.
 */
package com.seltafen.fitness.ui.workout.exercisedetail

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.SheetExerciseDetailBinding
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadShapeableImage
import com.seltafen.fitness.ui.workout.LiveWorkoutFragment
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.ExerciseRepository
import com.seltafen.repository.core.TagsRepository

/** One exercise's detail: its thumbnail, name and side, read from the server. */
class ExerciseDetailSheetFragment : BaseBottomSheetFragment<SheetExerciseDetailBinding>() {
    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        SheetExerciseDetailBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(Colors.bg.card)
        // requireArguments throws when the sheet was built without arguments, and only instance
        // sets them. A bundle that lacks the key passes an empty path instead of failing.
        ExerciseRepository.get(requireArguments().getString(KEY_EXERCISE_REF).orEmpty()).observe(viewLifecycleOwner) { res ->
            val binding = _binding ?: return@observe
            // A result with no data or no exDetail changes nothing, so the earlier content stays
            // on screen.
            val detail = res.data()?.exDetail ?: return@observe
            binding.ivIcon.loadShapeableImage(detail.thumbnail, PlaceHolderVariant.SMALL, PlaceHolderVariant.LOGO)
            binding.tvName.setContent(TextContent(detail.nameLocalized, Appearance.sheet.title, Colors.fg.primary))
            // The side code becomes its display label through the sides tag list. With no such
            // list the label is null.
            val side = TagsRepository.getTagWrap(TAGS.SIDES.value)?.valueOf(detail.side)
            binding.tvSide.setContent(TextContent(side, Appearance.sheet.detail, Colors.fg.gray))
        }
    }

    /** Over the live workout, closing the detail continues the workout. */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (parentFragment as? LiveWorkoutFragment)?.onResumeExercise()
    }

    companion object {
        private const val KEY_EXERCISE_REF = "exercise_ref"

        /** The detail of the exercise at [exerciseRef], its document path. */
        fun instance(exerciseRef: String) = ExerciseDetailSheetFragment().apply {
            arguments = Bundle().apply { putString(KEY_EXERCISE_REF, exerciseRef) }
        }
    }
}
