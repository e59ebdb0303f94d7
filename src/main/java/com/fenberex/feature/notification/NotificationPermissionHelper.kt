package com.fenberex.feature.notification

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** Shows the push-permission promotion (NotificationPermissionActivity) while notifications are not permitted. */
class NotificationPermissionHelper(private val activity: Activity) {
    fun requestPermission() {
        // Before Android 13 notifications need no runtime permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) return
        activity.startActivityForResult(
            Intent(activity, NotificationPermissionActivity::class.java),
            NotificationPermissionActivity.REQUEST_CODE,
        )
    }
}
