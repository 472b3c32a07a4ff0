/*
 * Checks FDTabBar under Robolectric with three tabs: the index given to setItems is reported at
 * once, a tap on a new tab is reported once, and the selected tab's text takes the toolbar colour
 * while the others are gray.
 */
package com.seltafen.fitness.views

import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.seltafen.fitness.theme.Colors
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FDTabBarTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun selectionCallsBackForTheFirstTabAndEachTabTapped() {
        val bar = FDTabBar(ApplicationProvider.getApplicationContext())
        val selected = mutableListOf<String?>()
        val tabs = listOf(FDTab("diary", "Diary"), FDTab("meal", "Meal plan"), FDTab("recipes", "Recipes"))

        // Index 1 reports "meal" before any tap.
        bar.setItems(tabs, tabbedConfig(FDTabBar.TextSize.Regular, layoutType = FDTabBar.LayoutType.Auto), 1) { selected += it.id }
        val views = (bar.getChildAt(0) as LinearLayout).let { row -> List(row.childCount) { row.getChildAt(it) as TextView } }
        views[2].performClick()
        // A second tap on the already selected tab must not report again.
        views[2].performClick()

        assertEquals(listOf("meal", "recipes"), selected)
        assertEquals(Colors.toolbar, views[2].currentTextColor)
        assertEquals(Colors.fg.gray, views[1].currentTextColor)
    }
}
