/*
 * Starts HomeActivity for a trainer whose Firestore document is written beforehand and checks what
 * it does with that document: the theme colours of the navigation tint and screen background in
 * light, dark and no-theme cases, and the app-icon sheet that a trainer without an app config
 * gets. start writes the document and stores the trainer id before building the activity, then
 * idles the main looper so the loaded data reaches the views.
 */
package com.seltafen.fitness.ui.home

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.R
import com.seltafen.fitness.theme.DefaultColors
import com.seltafen.repository.prefs.AppPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeThemeAndIconTest {
    @After
    fun tearDown() = stopKoin()

    /** HomeActivity started for [trainerId], whose document on the server is [trainer]. */
    private fun start(trainerId: String, trainer: Map<String, Any?>): HomeActivity {
        FirebaseFirestore.getInstance().document("trainers/$trainerId").set(trainer)
        AppPreference(ApplicationProvider.getApplicationContext()).setTrainerId(trainerId)
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun screenColoursFollowTheTrainerThemeInLightAndDarkStyleAndDefaultsWithoutOne() {
        val colors = mapOf("primary" to "FF5722", "primaryDark" to "FF8A65")
        // Colour the icon tint list gives for the checked state, with 0 if no state matches.
        fun HomeActivity.selectedTint() = findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.itemIconTintList!!
            .getColorForState(intArrayOf(android.R.attr.state_checked), 0)
        // Background of the overlay container's parent, which the test expects to be a plain
        // ColorDrawable.
        fun HomeActivity.background() = ((findViewById<View>(R.id.fl_content_overlay)!!.parent as View).background as ColorDrawable).color

        val light = start("coach", mapOf("theme" to mapOf("appearance" to "light", "colors" to colors)))
        assertEquals(Color.parseColor("#FF5722"), light.selectedTint())
        assertEquals(DefaultColors.whiteBg, light.background())

        val dark = start("coach", mapOf("theme" to mapOf("appearance" to "dark", "colors" to colors)))
        // Same colours under dark appearance: the tint takes primaryDark, FF8A65, and the
        // background the dark default.
        assertEquals(Color.parseColor("#FF8A65"), dark.selectedTint())
        assertEquals(DefaultColors.blackBg, dark.background())

        // No theme at all leaves the selected tint at DefaultColors.black.
        val plain = start("coach", emptyMap())
        assertEquals(DefaultColors.black, plain.selectedTint())
    }

    @Test
    fun trainerWithAnIconAndNoAppConfigIsOfferedItAndOkLeavesOnlyItsAliasEnabled() {
        val activity = start("trainer1", mapOf("name" to "Coach"))
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<UpdateAppIconFragment>().single()

        sheet.requireView().findViewById<View>(R.id.cta1)!!.performClick()

        // Only names with the Launcher prefix are kept, so the expected single name shows that the
        // trainer's alias is the one left.
        val enabled = activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_ACTIVITIES)
            .activities!!.map { it.name }.filter { it.startsWith("com.seltafen.fitness.Launcher") }
        assertEquals(listOf("com.seltafen.fitness.Launchertrainer1"), enabled)
    }
}
