/*
 * Activity extensions that hide API-level differences. Transition overrides use the API 34 call
 * when available and fall back to the deprecated one otherwise. Display rotation comes from the
 * window manager before API 30 and from the activity's display after, and orientation is derived
 * from that rotation. The auto-rotation check reads a system setting and reports false if the read
 * fails.
 */
package jp.co.garriren.fenberex.core.ui.activity

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.view.Surface
import android.view.WindowManager
import timber.log.Timber

fun Activity.overrideActivityOpenTransition(enterAnim: Int, exitAnim: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, enterAnim, exitAnim)
    } else {
        @Suppress("DEPRECATION")
        overridePendingTransition(enterAnim, exitAnim)
    }
}

fun Activity.overrideActivityCloseTransition(enterAnim: Int, exitAnim: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, enterAnim, exitAnim)
    } else {
        @Suppress("DEPRECATION")
        overridePendingTransition(enterAnim, exitAnim)
    }
}

/**
 * 自動回転が有効かどうか。
 */
fun Activity.isAutoRotationEnabled(): Boolean {
    return try {
        // The setting is 1 when auto-rotate is on; any other value counts as off.
        Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 1
    } catch (e: Exception) {
        Timber.w(e)
        false
    }
}

fun Activity.getDisplayRotation(): Int? {
    val defaultDisplay = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        @Suppress("DEPRECATION")
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    } else {
        display
    }
    // Null when no display is available, which getDisplayOrientation turns into
    // ORIENTATION_UNDEFINED.
    return defaultDisplay?.rotation
}

fun Activity.getDisplayOrientation(): Int {
    val rotation = getDisplayRotation()
    // Quarter turns (90 and 270) map to landscape and 0 and 180 to portrait; any other value gives
    // ORIENTATION_UNDEFINED.
    return when {
        rotation == null -> Configuration.ORIENTATION_UNDEFINED
        rotation == Surface.ROTATION_0 -> Configuration.ORIENTATION_PORTRAIT
        rotation == Surface.ROTATION_90 -> Configuration.ORIENTATION_LANDSCAPE
        rotation == Surface.ROTATION_180 -> Configuration.ORIENTATION_PORTRAIT
        rotation == Surface.ROTATION_270 -> Configuration.ORIENTATION_LANDSCAPE
        else -> Configuration.ORIENTATION_UNDEFINED
    }
}
