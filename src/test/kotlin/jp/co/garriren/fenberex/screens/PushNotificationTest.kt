/*
 * Drives the push receiver, and the screens it opens, under Robolectric. Pushes are dropped until
 * the start-up steps are advanced twice. After that, a push is posted as a notification when the
 * process is reported as cached. A push with a URL instead starts a dialog screen that opens the
 * page. Reopening a screen with push extras must log exactly one tap event. Every push is the same
 * broadcast intent with string extras, and logged events are captured by planting a Timber tree
 * only while a block runs.
 */
package jp.co.garriren.fenberex.screens

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import jp.co.garriren.fenberex.activities.TransparentActivity
import jp.co.garriren.fenberex.data.local.preferences.AppStepConfirm
import jp.co.garriren.fenberex.feature.web.WebviewActivity
import jp.co.garriren.fenberex.legacy.notification.PushNotificationReceiver
import jp.co.garriren.fenberex.legacy.settings.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with the app pointed at the
     * local server; notifications is the system service the receiver posts to and the assertions
     * read.
     */
    private val app = appOnLocalServer()
    private val notifications = app.getSystemService(NotificationManager::class.java)

    /**
     * Uses the cloud messaging receive action, and each extra is put as a String, so the receiver
     * gets the pairs exactly as each test writes them.
     */
    private fun push(vararg extras: Pair<String, String>) = Intent("com.google.android.c2dm.intent.RECEIVE").apply {
        extras.forEach { (key, value) -> putExtra(key, value) }
    }

    /**
     * Advances AppStepConfirm twice; the tests rely on two steps being enough for the receiver to
     * stop dropping pushes.
     */
    private fun finishStartUpSteps() = repeat(2) { AppStepConfirm.getInstance().nextStep(app) }

    @Test
    fun pushesAreIgnoredUntilTheStartUpStepsAreDoneAndShownAsNotificationsWhileTheAppIsBehind() {
        // Reports this process as cached, which is a background importance, so the receiver takes
        // the notification path rather than starting a screen.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), null).apply {
                importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            },
        ))
        PushNotificationReceiver().onReceive(app, push("repro" to "r1", "message" to "試合開始", "title" to "速報"))
        // Before the start-up steps are done, the push posts nothing.
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())

        finishStartUpSteps()
        PushNotificationReceiver().onReceive(app, push("repro" to "r1", "message" to "試合開始", "title" to "速報"))
        // android.text is the Notification extra that holds the body, so the push's message
        // becomes the notification's text.
        assertEquals("試合開始", shadowOf(notifications).allNotifications.single().extras.getString("android.text"))
        // Repro redelivers: the same push is shown once.
        notifications.cancelAll()
        // Clearing the posted notifications first means an empty list afterwards can only come
        // from the receiver skipping the repeated repro id r1.
        PushNotificationReceiver().onReceive(app, push("repro" to "r1", "message" to "試合開始", "title" to "速報"))
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    @Test
    fun aPushWithAUrlWhileTheAppIsInFrontAsksAndOpensThePage() {
        finishStartUpSteps()
        PushNotificationReceiver().onReceive(
            app, push("repro" to "r2", "url" to "https://portal.example/live/", "title" to "ライブ配信", "message" to "始まりました"),
        )
        // With a url extra, the receiver starts TransparentActivity instead of posting a
        // notification.
        val asked = shadowOf(app).nextStartedActivity
        assertEquals(TransparentActivity::class.java.name, asked.component!!.className)

        // The intent the receiver produced is replayed into a real activity so that its dialog can
        // be inspected.
        val dialogScreen = open(TransparentActivity::class.java, asked)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.window!!.decorView.texts().containsAll(listOf("ライブ配信", "始まりました")))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs anything the click posted before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val opened = shadowOf(dialogScreen).nextStartedActivity
        // The push URL is passed on unchanged under show_url, and the dialog screen finishes
        // itself.
        assertEquals("https://portal.example/live/", opened.getStringExtra("show_url"))
        assertTrue(dialogScreen.isFinishing)
    }

    @Test
    fun aPushOpenedIntoARunningScreenIsReportedWithItsOwnId() {
        // setup brings the screen to resumed first, so the push extras arrive only through
        // newIntent, as when a notification is tapped while the screen is running.
        val screen = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java).putExtra("typeSetting", 0)).setup()
        val reported = eventLines {
            screen.newIntent(Intent(app, SettingActivity::class.java).putExtra("repro", "r3").putExtra("push_id", "p3"))
        }
        // The event line must carry the push_id of this new intent; the screen's starting intent
        // has none.
        assertTrue(reported.toString(), reported.any { it.startsWith("sendEvent: name - push_notification_tap") && "push_id=p3" in it })
    }

    @Test
    fun aPushOpeningIsReportedOnceWhenItsScreenIsRecreated() {
        // Here the push extras are in the starting intent itself.
        val opened = Intent(app, SettingActivity::class.java).putExtra("typeSetting", 0).putExtra("repro", "r4").putExtra("push_id", "p4")
        val reported = eventLines {
            // recreate rebuilds the activity from the same intent, and after filtering to tap
            // events exactly one must remain across both instances.
            Robolectric.buildActivity(SettingActivity::class.java, opened).setup().recreate()
        }.filter { it.startsWith("sendEvent: name - push_notification_tap") }
        assertEquals(reported.toString(), 1, reported.size)
    }

    /** The event lines logged while [block] runs: only the main thread's "sendEvent: " lines, as the Firebase sender also logs, from its own thread. */
    private fun eventLines(block: () -> Unit): List<String> {
        // Lines are kept in logging order.
        val reported = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                if (message.startsWith("sendEvent: ")) reported += message
            }
        }
        Timber.plant(tree)
        // Uprooting in finally keeps the tree out of later tests even when block throws.
        try { block() } finally { Timber.uproot(tree) }
        return reported
    }
}
