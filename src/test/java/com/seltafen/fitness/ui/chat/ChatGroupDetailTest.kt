/*
 * Drives the chat tab of HomeActivity on the sample data and checks the group detail: initials
 * shown in place of a missing picture, the group's name and description, and the mute switch.
 * Setup loads the data file before the activity is built, then selects the chat item and idles the
 * main looper so the pending work that fills the views has run. The mute test reads the stored
 * flag back from Firestore, and the picture test writes the group document and expects the screen
 * to follow it.
 */
package com.seltafen.fitness.ui.chat

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.AppStart
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatGroupDetailTest {
    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        AppStart.load(File("data/sample.json"))
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_chat
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The !! makes a missing view fail the test at once rather than later with a cast or null
     * error.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    private fun text(id: Int) = view<TextView>(id).text.toString()

    @Test
    fun chatEntryShowsTheGroupWithItsInitials() {
        assertEquals("MRC", text(R.id.placeholder_initials))
        assertEquals(View.VISIBLE, view<View>(R.id.placeholder_initials).visibility)
        assertEquals(View.GONE, view<View>(R.id.iv_group_image).visibility)
        assertEquals("Morning Runners Club", text(R.id.group_name_tv))
        assertEquals("Share your runs and keep each other going.", text(R.id.group_desc_tv))
        // The switch starts checked with the label Mute; the next test expects one click to flip
        // both.
        assertEquals(true, view<SwitchCompat>(R.id.mute_switch).isChecked)
        assertEquals("Mute", text(R.id.mute_switch))
    }

    @Test
    fun togglingMuteStoresItAndChangesTheLabel() {
        view<SwitchCompat>(R.id.mute_switch).performClick()
        ShadowLooper.idleMainLooper()
        var stored: Any? = null
        // The listener is removed straight after it is added, so stored is only set if it runs
        // during addSnapshotListener.
        FirebaseFirestore.getInstance().document("group_part_of/user1")
            .addSnapshotListener { stored = (it.data?.get("group1") as Map<*, *>)["mute"] }.remove()
        assertEquals(true, stored)
        assertEquals(false, view<SwitchCompat>(R.id.mute_switch).isChecked)
        assertEquals("Unmute", text(R.id.mute_switch))
    }

    @Test
    fun groupWithAPictureShowsItInsteadOfTheInitials() {
        FirebaseFirestore.getInstance().document("chat_groups/group1").set(
            mapOf("name" to "Morning Runners Club", "image" to "android.resource://com.seltafen.fitness/mipmap/ic_launcher")
        )
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, view<View>(R.id.iv_group_image).visibility)
        assertEquals(View.GONE, view<View>(R.id.placeholder_initials).visibility)
    }
}
