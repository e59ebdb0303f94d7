/*
 * Processes incoming push broadcasts on top of Repro's receiver. It ignores pushes until the app's
 * verification step is complete, and after Repro's base handling it stops if system notifications
 * are disabled. It then raises a small badge counter, sends a receive analytics event and routes
 * the push by app state. In the background, pushes Repro claims only set the badge; others are
 * de-duplicated through Repro and shown by NotificationHelper. In the foreground, unless
 * suppressed, link pushes open TransparentActivity and the rest go to NotificationHelper.
 */
package jp.co.garriren.fenberex.legacy.notification

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Vibrator
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import io.repro.android.Repro
import io.repro.android.ReproReceiver
import me.leolin.shortcutbadger.ShortcutBadgeException
import me.leolin.shortcutbadger.ShortcutBadger
import jp.co.garriren.fenberex.activities.TransparentActivity
import jp.co.garriren.fenberex.data.local.preferences.AppStepConfirm
import jp.co.garriren.fenberex.feature.push_notification.presentation.PushNotificationPresenter
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.utils.FirebaseAnalyticsSource
import jp.co.garriren.fenberex.legacy.utils.ForegroundProvider
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import jp.co.garriren.fenberex.usecase.analytics.push_notification.AnalyticsSpec
import jp.co.garriren.fenberex.usecase.analytics.push_notification.PushNotificationEvent
import timber.log.Timber

/**
 * The class is open, but onReceive is final, so subclasses cannot change this routing.
 */
open class PushNotificationReceiver : ReproReceiver() {

    private val presenter = PushNotificationPresenter()

    final override fun onReceive(context: Context, intent: Intent) {
        // Assigned first, before the step check and every AppPreferences read below.
        AppPreferences.context = context.applicationContext

        // Returning before super.onReceive means Repro's base receiver never sees pushes that
        // arrive before verification is complete.
        if (AppStepConfirm.getInstance().getStep(context) < AppStepConfirm.STEP_COMPLETE) {
            Timber.d("Application is not completed verification steps, ignore notifications")
            return
        }
        super.onReceive(context, intent)
        val gson = TimeFormatter.gson
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            Timber.d("NotificationTask: notification is disable, nothing to show")
            return
        }

        // The broadcast must carry extras; a null bundle throws here.
        val msg = intent.extras!!
        // Records whether the app has at least one task. The start_up_state analytics value below
        // reads this flag back.
        msg.putBoolean(
            "exists_app",
            context.getSystemService(ActivityManager::class.java).appTasks.size > 0
        )
        Timber.i("onReceive :$msg | ${context.filesDir}")
        // The badge rises by one only while the stored count is below 5. Example: 4 becomes 5,
        // which is saved and applied; at 5 this block is skipped.
        if (AppPreferences.getPreferences().getInt("PREF_BADGE_NUMBER", 0) < 5) {
            val badgeCount = AppPreferences.getPreferences().getInt("PREF_BADGE_NUMBER", 0) + 1
            presenter.badge.saveBadgeCount(badgeCount)
            // A ShortcutBadgeException is dropped silently; any other failure is logged, and
            // processing continues.
            try {
                ShortcutBadger.applyCountOrThrow(context, badgeCount)
            } catch (e: ShortcutBadgeException) {
                // ignore
            } catch (e: Exception) {
                Timber.w(e, "setBadgeCount %s", e.message)
            }
        }

        val application = PushNotificationApp.from(context)
        // Each parameter falls back to an empty string when its extra is absent, so the event
        // always has these five keys.
        application.analyticsSender.sendEvent(
            PushNotificationEvent(
                providers = AnalyticsSpec.providers,
                receiveParams = mutableMapOf(
                    "push_id" to (msg.getString("push_id") ?: ""),
                    "link_url" to (msg.getString("rpr_url") ?: ""),
                    "title" to (msg.getString("rpr_title") ?: ""),
                    "body" to (msg.getString("rpr_body") ?: ""),
                    "date" to (msg.getString("time") ?: ""),
                ).apply {
                    // start_up_state is added only when create returns a state; a null result
                    // leaves the key out.
                    AnalyticsSpec
                        .StartUpState
                        .create(
                            isForeground = application.isForeground,
                            exists = msg.getBoolean("exists_app", false)
                        )
                        ?.let {
                            put("start_up_state", it.state)
                        }
                },
                eventName = "push_notification_receive"
            )
        )


        Timber.i("application.isInBackground() - ${application.inBackground}")
        Timber.i("application.isApplicationActive() - ${application.isForeground}")
        val analyticsContext = application
        // If the application is not a FirebaseAnalyticsSource, nothing is shown or badged beyond
        // the steps above.
        if (analyticsContext is FirebaseAnalyticsSource) {
            if (!analyticsContext.isForeground) {
                Timber.d("NotificationTask: app is in background, consider to update badge")
                // When Repro's check returns false, display is left to the Repro SDK, and only the
                // badge is set here.
                if (!Repro.applicationShouldHandlePushNotification(context, msg)) {
                    val number = if (msg.containsKey("badge")) {
                        // A "badge" extra such as "3" sets the badge to 3; without the key, the
                        // badge is 1.
                        msg.getString("badge")!!.toInt()
                    } else 1
                    try {
                        // This sets the launcher badge directly and replaces whatever count the
                        // earlier block applied.
                        ShortcutBadger.applyCountOrThrow(context.applicationContext, number)
                    } catch (e: ShortcutBadgeException) {
                        // ignore
                    } catch (e: Exception) {
                        Timber.w(e, "applyBadge %s", e.message)
                    }
                    Timber.d("Ignore push notification: it will be handled by Repro SDK")
                } else if (Repro.isAlreadyReceivedPushNotification(context, msg)) {
                    Timber.d("Ignore push notification: it was already received")
                } else {
                    // The push is marked before it is shown, so a repeat delivery of the same push
                    // takes the already-received branch above.
                    Repro.markPushNotificationReceived(context, msg)
                    Timber.d("Mark push notification as received")

                    NotificationHelper.show(context, msg)
                }
            } else {
                Timber.d("NotificationTask: app is currently running show as dialog")
                val foregroundProvider = application
                // In the foreground, nothing happens unless the application is a
                // ForegroundProvider whose notifications are not suppressed.
                if (foregroundProvider is ForegroundProvider) {
                    if (!foregroundProvider.isNotificationSuppressed) {
                        val extras = intent.extras
                        if (extras != null) {
                            // In this branch a dialog opens only when rpr_url is non-blank and
                            // rpr_body is present. The method returns either way, so the
                            // url/message handling below never runs for these pushes.
                            if (!Repro.applicationShouldHandlePushNotification(context, extras)) {
                                Timber.d("Ignore push notification: it will be handled by Repro SDK")
                                // trim with it <= ' ' strips spaces and control characters, so a
                                // URL made only of whitespace counts as empty.
                                val url = extras.getString("rpr_url", "").trim { it <= ' ' }
                                val hasBody = extras.containsKey("rpr_body")
                                if (!TextUtils.isEmpty(url) && hasBody) {
                                    val message =
                                        extras.getString("rpr_body", null)
                                    val title =
                                        extras.getString("rpr_title", null)
                                    val myIntent = TransparentActivity
                                        .createIntent(
                                            context,
                                            url,
                                            title,
                                            message,
                                            extras.getString("push_id", ""),
                                            extras.getString("time", "")
                                        )
                                    // The authorization extra is "repro" on both activity paths.
                                    myIntent.putExtra("authorization", "repro")
                                    if (extras.containsKey("repro")) myIntent.putExtra(
                                        "repro",
                                        extras.getString("repro")
                                    )
                                    context.startActivity(myIntent)
                                } else {
                                    Timber.d("Ignore push notification: it is not sent from Repro SDK")
                                }
                                return
                            }
                            // Pushes outside that Repro branch open the activity only when they
                            // carry a "url" key; otherwise they become a normal notification.
                            if (extras.containsKey("url")) {
                                val url = extras.getString("url", "")
                                val message = extras.getString("message", null)
                                val title = extras.getString("title", null)
                                val myIntent = TransparentActivity
                                    .createIntent(
                                        context,
                                        url,
                                        title,
                                        message,
                                        extras.getString("push_id", ""),
                                        extras.getString("time", "")
                                    )
                                myIntent.putExtra("authorization", "repro")
                                if (extras.containsKey("repro")) myIntent.putExtra(
                                    "repro",
                                    extras.getString("repro")
                                )
                                val audioManager =
                                    context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                                // With the notification stream muted (volume 0), the phone
                                // vibrates for 1000 ms so the in-app dialog is still noticed.
                                if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
                                    == 0
                                ) {
                                    val vibrator = context
                                        .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                    vibrator.vibrate(1000)
                                }
                                context.startActivity(myIntent)
                            } else {
                                NotificationHelper.show(context, extras)
                            }
                        }
                    }
                }
            }
        }
    }
}
