/*
 * Tests the wheel picker dialog inside a home activity that Robolectric builds. The test sets the
 * dialog's key, title, items and selected position, shows it through the activity's fragment
 * manager, then edits the wheel's first child as an EditText. Done should pass the picked index
 * and the key to the registered listener and close the dialog. Showing the same instance again
 * should bring back the last picked item. Koin is stopped after the test so that the next app
 * start does not find a container still running.
 */
package com.seltafen.fitness.ui.wheelview

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.home.HomeActivity
import com.weigan.loopview.LoopView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WheelViewDialogTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theWheelShowsTheItemsAndDoneReportsThePickedPositionWithTheKeyAndCloses() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var picked: Pair<Int, String?>? = null
        val dialog = WheelViewDialog.newInstance().apply {
            setKey("gender")
            setTitle("Gender")
            setListItems(listOf("Female", "Male", "Other"))
            // With -1 the wheel still opens on the first item, as the "Female" assertion below
            // expects.
            setSelectedPositionValue(-1)
            addListener(object : WheelViewDialog.IWheelItemSelect {
                override fun onItemSelected(position: Int, key: String?) {
                    picked = position to key
                }
            })
        }
        dialog.show(activity.supportFragmentManager, WheelViewDialog.TAG)
        // Runs the posted main-looper work, so the dialog's view exists before requireView is
        // called.
        ShadowLooper.idleMainLooper()
        val view = dialog.requireView()
        assertEquals("Gender", view.findViewById<TextView>(R.id.tv_title)!!.text)

        // The wheel shows the preselected item; the user types another in.
        val wheel = view.findViewById<LoopView>(R.id.loop_view)!!.getChildAt(0) as EditText
        assertEquals("Female", wheel.text.toString())
        wheel.requestFocus()
        // The text is set between requestFocus and clearFocus, which is how the test moves the
        // wheel. The expected position 2 is the index of "Other" in the three items.
        wheel.setText("Other")
        wheel.clearFocus()
        view.findViewById<View>(R.id.tv_done)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(2 to "gender", picked)
        // isAdded going false shows that Done also dismissed the dialog, not only reported to the
        // listener.
        assertFalse(dialog.isAdded)

        // Shown again, the same dialog takes its colours afresh
        dialog.show(activity.supportFragmentManager, WheelViewDialog.TAG)
        ShadowLooper.idleMainLooper()
        // The reopened wheel starts on "Other", so the pick made before survives the dismissal of
        // this instance.
        assertEquals("Other", (dialog.requireView().findViewById<LoopView>(R.id.loop_view)!!.getChildAt(0) as EditText).text.toString())
    }
}
