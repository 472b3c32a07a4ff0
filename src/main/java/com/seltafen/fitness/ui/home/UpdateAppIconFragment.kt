/*
 * Shows a bottom sheet that previews a launcher icon and applies it when the user confirms.
 * newInstance stores the reset flag under the "data" argument key, and onViewCreated reads it back
 * before setupView builds the sheet. The preview icon comes from a mipmap looked up by name at
 * runtime: the default ic_launcher when resetting, or the trainer's icon otherwise. The button
 * switches the activity's launcher component to match the flag and then dismisses the sheet.
 */
package com.seltafen.fitness.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.LayoutUpdateAppIconBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.changeEnabledComponent
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.support.extension.resetComponent
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Shadows
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setReplaceableContent
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.seltafen.repository.prefs.AppPreference
import org.koin.android.ext.android.inject

import kotlin.LazyThreadSafetyMode

class UpdateAppIconFragment  : BaseBottomSheetFragment<LayoutUpdateAppIconBinding>() {
    /**
     * Read from the arguments in onViewCreated. If it is true, both the preview and the button
     * action use the default icon.
     */
    private var resetAppIcon= false

    /**
     * LazyThreadSafetyMode.NONE skips locking on first access, so this field must only be read
     * from one thread. Here that is the main thread, in setupView and the click handler.
     */
    private val appPreference: AppPreference by inject(mode = LazyThreadSafetyMode.NONE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, com.seltafen.fitness.R.style.CustomBottomSheetDialogTheme)
    }


    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): LayoutUpdateAppIconBinding {
        return LayoutUpdateAppIconBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments are missing, the flag falls back to false, which selects the
        // trainer-icon path.
        resetAppIcon = arguments?.getBoolean("data") ?: false
        setupView()
    }

    private fun setupView() {

        // If the view binding is already gone, the method returns without styling anything.
        val binding = _binding ?: return

        binding.cardView.setCardBackgroundColor(Colors.bg.popup)
        binding.cardView.radius = Shadows.small.corner.dpToPixels()


        val trainerId = appPreference.getTrainerId()

        // The icon name is built from the trainer id, so an id of 42 looks up ic_launcher_42.
        // getIdentifier returns 0 when no mipmap has that name.
        val trainerIdResourceId = resources.getIdentifier("ic_launcher_$trainerId", "mipmap", activity?.packageName)
        val launcherResourceId = resources.getIdentifier("ic_launcher", "mipmap", activity?.packageName)
        val updateIconResourceId = if (resetAppIcon) launcherResourceId else trainerIdResourceId

        binding.ivIcon.setImageResource(updateIconResourceId)

        binding.titleText.setReplaceableContent(
            TextContent(keyToString(requireContext(), "updateAppIconTitle", R.string.updateAppIconTitle), Appearance.sheet.title, Colors.fg.primary)
        )
        binding.descTv.setReplaceableContent(
            TextContent(keyToString(requireContext(), "updateAppIconDescription", R.string.updateAppIconDescription), Appearance.sheet.detail, Colors.fg.dark)
        )

        binding.cta1.setTitle(  keyToString(requireContext(), "okay", R.string.okay) )

        binding.cta1.setSafeOnClickListener {
            // Update icon based on the resetAppIcon flag or the trainerId
            if (resetAppIcon) {
                activity?.resetComponent()  // Reset to default launcher icon
            } else {

                // The trainer id is read again at tap time rather than reusing the value from the
                // preview.
                activity?.changeEnabledComponent(appPreference.getTrainerId()) // Set icon based on the trainer

            }

            dismiss()  // Close the BottomSheet
        }
    }

    companion object {
        /**
         * The "data" key must match the key read in onViewCreated.
         */
        fun newInstance(reset: Boolean) = UpdateAppIconFragment().apply {
            arguments = bundleOf("data" to reset)
        }
    }
}
