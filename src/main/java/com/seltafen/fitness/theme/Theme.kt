package com.seltafen.fitness.theme

import android.content.res.Configuration
import android.content.res.Resources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.platform.data.common.cast
import com.seltafen.repository.platform.data.domain.config.theme.ThemeConfig
import kotlin.math.roundToInt

/**
 * The themes in force: the app's (the server's "app/theme" document: its `colors` and `gradient`
 * maps) and the trainer's over it. Each change resets [Colors] and is posted to [current].
 */
object TM {
    /**
     * Only update writes these two fields.
     */
    var appThemeConfig: ThemeConfig? = null
        private set
    var trainerThemeConfig: ThemeConfig? = null
        private set

    /**
     * The LiveData carries no value. It only signals a change, and observers then read Theme and
     * Colors again.
     */
    private val changes = MutableLiveData<Unit>()
    val current: LiveData<Unit> get() = changes
    private var registration: ListenerRegistration? = null

    /** Follows the app's theme document, and the trainer's theme while [owner] lives. */
    fun connect(owner: LifecycleOwner) {
        // The previous document listener is removed so that calling connect again does not stack a
        // second one.
        registration?.remove()
        // A missing document gives a null app theme, which falls back to the defaults. Missing
        // colors or gradient maps become empty maps.
        registration = FirebaseFirestore.getInstance().document(APP_THEME).addSnapshotListener { snapshot ->
            val app = snapshot.data?.let { ThemeConfig(it["colors"].cast() ?: emptyMap(), it["gradient"].cast() ?: emptyMap()) }
            // Only the app theme changes here. The trainer's theme is kept as it is.
            update(app, trainerThemeConfig)
        }
        // Only the trainer's theme changes here. A null trainer, or a trainer with no theme, falls
        // back to the app theme.
        TrainerRepository.getCurrent().observe(owner) { update(appThemeConfig, it?.theme) }
    }

    fun update(app: ThemeConfig?, trainer: ThemeConfig?) {
        appThemeConfig = app
        trainerThemeConfig = trainer
        // Colors must be reset before posting, so observers read the new colours and not cached
        // ones.
        Colors.reset()
        // This sets the LiveData value directly, so update must run on the main thread.
        changes.value = Unit
    }

    private const val APP_THEME = "app/theme"
}

/** The current theme's settings: the trainer's theme, else the app's, else the defaults. */
object Theme {
    enum class Style { Light, Dark }

    /**
     * The trainer's config replaces the app's as a whole. Fields are not merged one by one.
     */
    private val config get() = TM.trainerThemeConfig ?: TM.appThemeConfig
    private val defaultLayout = ThemeConfig.Layout()

    /** Dark for a "dark" appearance, and for "auto" while the device is in night mode. */
    @get:JvmName("style")
    val style: Style
        get() = when (config?.appearance) {
            "dark" -> Style.Dark
            "auto" -> if (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                Configuration.UI_MODE_NIGHT_YES) Style.Dark else Style.Light
            else -> Style.Light
        }

    /**
     * The JvmName above renames the property getter to style(). Without it, the getter's JVM name
     * would clash with this function.
     */
    fun getStyle() = style

    /**
     * Renamed for the same reason as style: the getter would otherwise clash with getTemplate().
     */
    @get:JvmName("template")
    val template: ThemeConfig.Template get() = config?.template ?: ThemeConfig.Template.Default

    fun getTemplate() = template

    val layout: ThemeConfig.Layout get() = config?.layout ?: defaultLayout

    val commonTint get() = config?.commonTint ?: false

    /**
     * In Dark style this falls back to the light image when no dark one is set.
     */
    val toolbarImage: String?
        get() = config?.images?.let { if (style == Style.Dark) it.toolbarImageDark ?: it.toolbarImage else it.toolbarImage }

    /** Separator and card stroke widths, in pixels. */
    val sepWidth get() = dpToPixels(1).roundToInt()
    /**
     * The result is rounded to a whole pixel count.
     */
    val sepWidthThick get() = dpToPixels(2).roundToInt()
}
