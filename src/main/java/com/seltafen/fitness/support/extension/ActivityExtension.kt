/*
 * Extension helpers for activities and views: screen metrics read from the system resources, a
 * status bar height lookup, a typed activity launch, visibility toggling, opening the app's
 * settings page, and switching which launcher activity of the package is enabled. Both launcher
 * switches follow one pattern. They read the package's declared activities, pick the first whose
 * name starts with launcherActivityPath, then enable the target name before disabling the one
 * found.
 */
package com.seltafen.fitness.support.extension

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.dump

fun AppCompatActivity.hideKeyboard() {
    KeyboardUtil.hideKeyboard(this)
}

/**
 * These getters run on each access and read the system resources, not an activity's, so they
 * reflect the whole display.
 */
inline val screenHeight get() = Resources.getSystem().displayMetrics.heightPixels

inline val screenWidth get() = Resources.getSystem().displayMetrics.widthPixels

inline val screenDensity get() = Resources.getSystem().displayMetrics.density

inline val screenSize: ScreenSize
    get() {
        // Masks out the size bits of screenLayout. LARGE and XLARGE, like NORMAL, fall through to
        // ScreenSize.NORMAL.
        val isSmall =
            (Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL
        return if (isSmall) ScreenSize.SMALL else ScreenSize.NORMAL
    }

fun Activity.getStatusBarHeight(): Int {
    // getIdentifier returns 0 when the platform dimen is absent, and then the function returns 0.
    val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
    var result = 0
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}


/**
 * The reified T lets T::class.java name the target. With the default empty bundle, putExtras adds
 * nothing.
 */
inline fun <reified T : AppCompatActivity> AppCompatActivity.launchActivity(bundle: Bundle = Bundle()) {
    val intent = Intent(this, T::class.java)
    intent.putExtras(bundle)
    startActivity(intent)
}


fun View.setVisibility(isVisible: Boolean) {
    // false maps to GONE, not INVISIBLE, so the hidden view also gives up its layout space.
    if (isVisible)
        visibility = View.VISIBLE
    else
        visibility = View.GONE
}

fun Activity.openAppSetting() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The package scheme with this app's own package name points the details screen at this app.
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
}

/**
 * Finds the first installed launcher activity of this application; if it differs from the one for the
 * provided trainer id, enables the trainer's launcher activity and disables the found one.
 */
fun Activity.changeEnabledComponent(trainerId: String) {
    //Launcher activity name for the given trainer id
    val enableName = "${launcherActivityPath(this)}$trainerId"

    // API 33 and up use the PackageInfoFlags overload, and older versions take the int flags. A
    // null activities array leaves disableName null.
    val disableName = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        packageManager.getPackageInfo(
            packageName,
            PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())
        )
    else packageManager.getPackageInfo(
        packageName,
        PackageManager.GET_ACTIVITIES
    )).activities?.map { it.name }?.firstOrNull {
        it.startsWith(
            launcherActivityPath(
                this
            )
        )
    }
    dump("ChangeAppIcon : cid - $trainerId :: disableName - $disableName")
    val dName = disableName ?: ""
    // A null match becomes empty and skips the switch, as does a match equal to the target.
    // Example: with prefix P and trainerId 42, a found P7 enables P42 and disables P7, while a
    // found P42 changes nothing.
    if (dName.isNotEmpty() && enableName != dName) {
        try {
            // Enabling before disabling means there is no moment with neither entry enabled, and
            // DONT_KILL_APP keeps the running process alive. If the second call throws, both stay
            // enabled and the exception is only printed.
            packageManager.setComponentEnabledSetting(
                ComponentName(this, enableName),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            packageManager.setComponentEnabledSetting(
                ComponentName(this, dName),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun Activity.resetComponent() {
    // The target is the bare prefix with no trainer suffix. It also starts with the prefix, so the
    // search can return it, and then nothing changes.
    val enableName = launcherActivityPath(this)

    val disableName = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        packageManager.getPackageInfo(
            packageName,
            PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())
        )
    else packageManager.getPackageInfo(
        packageName,
        PackageManager.GET_ACTIVITIES
    )).activities?.map { it.name }?.firstOrNull {
        it.startsWith(
            launcherActivityPath(
                this
            )
        )
    }
    dump("ChangeAppIcon : cid - :: disableName - $disableName")
    val dName = disableName ?: ""
    if (dName.isNotEmpty() && enableName != dName) {
        try {
            // Same order as in changeEnabledComponent: the bare entry is enabled first, then the
            // trainer-specific one found above is disabled.
            packageManager.setComponentEnabledSetting(
                ComponentName(this, enableName),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            packageManager.setComponentEnabledSetting(
                ComponentName(this, dName),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
