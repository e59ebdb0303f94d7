/*
 * Builds an intent that opens this app's notification settings screen; the Fragment variant
 * returns null when the fragment has no context.
 */
package jp.co.garriren.fenberex.core.utils

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.fragment.app.Fragment

fun Fragment.createNotificationSettingIntent(): Intent? {
    return context?.createNotificationSettingIntent()
}

fun Context.createNotificationSettingIntent(): Intent {
    return Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
}
