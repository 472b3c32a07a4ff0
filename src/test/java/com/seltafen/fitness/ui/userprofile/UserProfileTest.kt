/*
 * Opens UserProfileFragment over HomeActivity on the sample data and checks the profile rows, the
 * complete-profile onboarding step and what that step writes to the users/user1 document. Setup
 * loads the data file, builds the activity, adds the fragment to the overlay container and idles
 * the main looper. Tests reach rows by scrolling a RecyclerView to a position first, read visible
 * texts through texts, and read the stored user back with a snapshot listener.
 */
package com.seltafen.fitness.ui.userprofile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.AppStart
import com.seltafen.fitness.R
import com.seltafen.fitness.onboarding.CompleteProfileFragment
import com.seltafen.fitness.ui.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserProfileTest {
    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        AppStart.load(File("data/sample.json"))
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // As the explore toolbar's avatar opens it.
        activity.addFragments(UserProfileFragment(), R.id.fl_content_overlay, overlay = true, isFloating = true, addToBackStack = true)
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Visible text views in depth-first order; a view whose own visibility isn't VISIBLE drops its
     * whole subtree, while the visibility of the starting view's parents is not checked.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row at [position] of the list [listId], scrolled into view. */
    private fun row(listId: Int, position: Int): View {
        val list = activity.findViewById<RecyclerView>(listId)!!
        list.scrollToPosition(position)
        // Idling lets the scroll lay the row out, so its holder can be found.
        ShadowLooper.idleMainLooper()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun step(position: Int) = row(R.id.rv_onboarding, position)

    private fun openStep() {
        activity.findViewById<View>(R.id.btn_complete_profile)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun user(): Map<String, Any>? {
        var data: Map<String, Any>? = null
        // The listener is removed right after it is added, so data stays null unless it runs
        // during addSnapshotListener.
        FirebaseFirestore.getInstance().document("users/user1").addSnapshotListener { data = it.data }.remove()
        return data
    }

    @Test
    fun profileShowsTheUserThePlanAndBothTrackersNotConnected() {
        val rows = (0..3).map { row(R.id.rv_profile, it) }
        // BMI 21.8 matches 61.5 kg over 1.68 m squared: 61.5 / 2.8224 ≈ 21.79.
        assertEquals(listOf("Ada Lovelace", "168", "cm", "61.5", "kg", "36", "(F)", "BMI", "21.8", "Normal", "Complete profile"), texts(rows[0]))
        assertEquals(listOf("ACTIVE PLAN", "Valid till 31 Dec 2030", "Strong in 12 weeks", "Monthly subscription"), texts(rows[1]))
        assertEquals(listOf("Google Fit"), texts(rows[2]))
        assertEquals(listOf("Fitbit"), texts(rows[3]))
        // Rows 2 and 3, the two trackers, start unselected.
        rows.drop(2).forEach { assertFalse(it.findViewById<View>(R.id.iv_selection)!!.isSelected) }
    }

    @Test
    fun completeProfileOpensTheOnboardingStep() {
        openStep()
        assertTrue(activity.supportFragmentManager.fragments.any { it is CompleteProfileFragment })
        assertEquals(listOf("Weight"), texts(step(0)))
        assertEquals(listOf("Front *"), texts(step(3)))
    }

    @Test
    fun switchingAMeasurementOffAndSavingStoresTheChoiceOnTheUser() {
        openStep()
        // Clicking step 1 switches that measurement off; saving then stores only the ones still
        // on, weight and hips.
        step(1).findViewById<View>(R.id.cl_item)!!.performClick()
        assertFalse(step(1).findViewById<View>(R.id.iv_selection)!!.isSelected)
        step(5).findViewById<View>(R.id.btn_save)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("weight", "hips"), user()!!["trackMeasurements"])
        // Saving is also expected to close the step.
        assertFalse(activity.supportFragmentManager.fragments.any { it is CompleteProfileFragment })
    }

    @Test
    fun aMandatoryMeasurementStaysOnAndSaysSo() {
        openStep()
        step(0).findViewById<View>(R.id.cl_item)!!.performClick()
        // Step 0 stays selected after the click, and the coach_mandatory toast explains why.
        assertTrue(step(0).findViewById<View>(R.id.iv_selection)!!.isSelected)
        assertEquals(activity.getString(R.string.coach_mandatory), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPhotoSlotIsEmptyThenPickedThenEmptyAfterDelete() {
        openStep()
        fun shown(id: Int) = step(4).findViewById<View>(id)!!.visibility == View.VISIBLE
        assertTrue(shown(R.id.tv_camera))
        assertFalse(shown(R.id.iv_photo))

        step(4).findViewById<View>(R.id.cv_photo)!!.performClick()
        // Tapping the empty slot starts a GET_CONTENT request for a result; receiveResult answers
        // it with a content URI as if one were picked.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/photo/7")))
        ShadowLooper.idleMainLooper()
        // The picked URI is stored on the user under photos with the key side.
        assertEquals(mapOf("side" to "content://media/photo/7"), user()!!["photos"])
        assertTrue(shown(R.id.iv_photo))
        assertTrue(shown(R.id.iv_delete))
        assertFalse(shown(R.id.tv_camera))

        step(4).findViewById<View>(R.id.iv_delete)!!.performClick()
        ShadowLooper.idleMainLooper()
        // After delete the slot shows the camera placeholder again and no photo.
        assertTrue(shown(R.id.tv_camera))
        assertFalse(shown(R.id.iv_photo))
    }
}
