/*
 * Drives the notification permission promotion on Robolectric. NotificationPermissionHelper starts
 * NotificationPermissionActivity for a result unless POST_NOTIFICATIONS is already granted. The
 * activity animates in and its bottom button asks for the permission. The answer, delivered by
 * hand, finishes the activity, and it does so even after a recreation.
 */
package com.fenberex.feature.notification

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.fenberex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationPermissionTest {
    @Test
    fun helperOpensThePromotionWhichAnimatesInAndAsksForThePermission() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NotificationPermissionHelper(caller).requestPermission()
        val started = shadowOf(caller).nextStartedActivityForResult
        // The helper starts the promotion with the activity's own REQUEST_CODE, and the started
        // intent is then used to build that activity.
        assertEquals(NotificationPermissionActivity.REQUEST_CODE, started.requestCode)

        val activity = Robolectric.buildActivity(NotificationPermissionActivity::class.java, started.intent).setup().get()
        // Three seconds on the main looper's clock let the entry animations run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val title = activity.findViewById<TextView>(R.id.title_text)
        assertEquals(activity.getString(R.string.notification_permission_title), title.text.toString())
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals(1f, title.alpha)
        // At the end, the title and button are fully opaque, the smartphone image is at alpha 0
        // and the notification image is visible.
        assertEquals(0f, activity.findViewById<View>(R.id.smartphone_image).alpha)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.notification_image).visibility)
        val button = activity.findViewById<Button>(R.id.bottom_button)
        assertEquals(1f, button.alpha)

        button.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The system's answer is delivered by hand, with the request code and permissions the
        // activity asked with.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theAnswerClosesThePromotionRecreatedWhileAsking() {
        val screen = Robolectric.buildActivity(NotificationPermissionActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        screen.get().findViewById<Button>(R.id.bottom_button).performClick()
        val request = shadowOf(screen.get()).lastRequestedPermission

        // The first instance made the request, and the answer goes to the recreated one, which
        // still finishes.
        val activity = screen.recreate().get()
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun helperOpensNothingOncePermitted() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(caller.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        NotificationPermissionHelper(caller).requestPermission()
        // With the permission granted beforehand, the helper starts no activity.
        assertNull(shadowOf(caller).nextStartedActivity)
    }
}
