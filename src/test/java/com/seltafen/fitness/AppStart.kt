/*
 * Starts the app's home screen under Robolectric from a JSON data file and records what it shows.
 * start() first seeds documents and preferences through load. It then builds HomeActivity and
 * idles the main looper so posted work and data listeners run. Finally it prints every visible
 * text of the window and of any showing dialog, and draws both into a PNG. Other tests call load
 * on its own to seed the sample data before building their own activities.
 */
package com.seltafen.fitness

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.repository.prefs.AppPreference
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The app's start on the Robolectric host (not part of the test run): loads the data file named by
 * -Dapp.data into the server stand-in and the preferences, starts HomeActivity, prints the texts on
 * screen and writes target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // With no -Dapp.data property, or a blank one, nothing is seeded before the activity is
        // built.
        System.getProperty("app.data")?.takeIf { it.isNotBlank() }?.let { load(File(it)) }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Posted work and listener callbacks run only when the main looper is idled, so texts are
        // read after this.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        // A sheet or dialog shown over the activity is on screen too.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        println("== texts on screen ==")
        printTexts(root)
        dialog?.let { printTexts(it) }
        // Width and height are each held to at least 1 pixel, because Bitmap.createBitmap throws
        // on a zero size.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(root.width.coerceAtLeast(1), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height.coerceAtLeast(1), View.MeasureSpec.EXACTLY)
        )
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // The dialog is drawn after the root, so it lies over the activity in the picture.
        Canvas(bitmap).also { root.draw(it); dialog?.draw(it) }
        val file = File("target/start-screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath} ==")
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is not visible, so a hidden branch is
        // skipped as a whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    companion object {
        /** Writes the file's "documents" (path to fields) to the server and its "preferences" to AppPreference. */
        fun load(file: File) {
            // The file must hold both a "documents" and a "preferences" object, since
            // getJSONObject throws when either is missing.
            val json = JSONObject(file.readText())
            val documents = json.getJSONObject("documents")
            for (path in documents.keys()) {
                // Each document value must be a JSON object; plain turns it into a map, and any
                // other kind fails this cast.
                @Suppress("UNCHECKED_CAST")
                FirebaseFirestore.getInstance().document(path).set(plain(documents.get(path)) as Map<String, Any?>)
            }
            val preferences = json.getJSONObject("preferences")
            AppPreference(ApplicationProvider.getApplicationContext()).apply {
                // optString gives the empty string for a missing key, so a missing id is stored as
                // empty.
                setUserId(preferences.optString(AppPreference.KEY_USER_ID))
                setTrainerId(preferences.optString(AppPreference.KEY_TRAINER_ID))
            }
        }

        /**
         * Converts recursively so the server receives only maps, lists and plain values.
         * LinkedHashMap keeps the key order, and JSONObject.NULL becomes a real null.
         */
        private fun plain(value: Any?): Any? = when (value) {
            is JSONObject -> value.keys().asSequence().associateWithTo(LinkedHashMap()) { plain(value.get(it)) }
            is JSONArray -> (0 until value.length()).map { plain(value.get(it)) }
            JSONObject.NULL -> null
            else -> value
        }
    }
}
