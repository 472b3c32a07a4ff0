/*
 * Checks HomeActivity's entry wiring and its bottom navigation under Robolectric. The first test
 * resolves the package's launch intent to an activity alias, Launcher, that targets HomeActivity,
 * then starts HomeActivity with that intent; the second walks the shown views of the navigation
 * bar and expects four labels in order, each with a drawn icon.
 */
package com.seltafen.fitness.ui.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.seltafen.fitness.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun launcherEntryStartsHomeActivity() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // resolveActivity returns the alias's ActivityInfo, whose targetActivity names the class
        // it opens.
        val alias = context.packageManager.resolveActivity(launch, 0)!!.activityInfo
        assertEquals("com.seltafen.fitness.Launcher", alias.name)
        assertEquals(HomeActivity::class.java.name, alias.targetActivity)

        val activity = Robolectric.buildActivity(HomeActivity::class.java, Intent(launch)).setup().get()
        assertNotNull(activity.findViewById<View>(R.id.fl_content_overlay))
        activity.showBottomNavigation()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_navigation)!!.visibility)
    }

    @Test
    fun everyNavigationItemShowsItsLabelAndAnIcon() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().apply { showBottomNavigation() }
        // Collects the shown leaf views depth first; a view that isn't shown, and so every child
        // under it, adds nothing.
        fun shown(view: View): List<View> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
            else -> listOf(view)
        }
        val navigation = shown(activity.findViewById(R.id.bottom_navigation)!!)
        assertEquals(listOf("Explore", "Progress", "Chat", "Nutrition"), navigation.filterIsInstance<TextView>().map { it.text.toString() })
        // Counts only image views that hold a drawable, one per item.
        assertEquals(4, navigation.filterIsInstance<ImageView>().count { it.drawable != null })
    }
}
