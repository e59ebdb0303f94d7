/*
 * Defines the push notification analytics events. Each event class fixes its event name and builds
 * its parameter map from its constructor values, and all three send to the one provider in the
 * providers list. StartUpState turns the app's condition when a push arrives into the string sent
 * as start_up_state.
 */
package jp.co.garriren.fenberex.usecase.analytics.push_notification

import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider

object AnalyticsSpec {
    /**
     * The state string is the value that is actually sent, so renaming an enum constant leaves the
     * reported data unchanged, but editing this string changes it.
     */
    enum class StartUpState(val state: String) {
        NonActive("nonActive"),
        Background("background"),
        Foreground("foreground");

        /**
         * isForeground is checked first, so create(true, false) still gives Foreground, and only
         * create(false, false) gives NonActive.
         */
        companion object {
            /** The app's state when a push arrives: in front, running behind, or not running. */
            fun create(isForeground: Boolean, exists: Boolean): StartUpState =
                if (isForeground) Foreground else if (exists) Background else NonActive
        }
    }

    object Event {
        class OpenPushNotification(
            pushId: String,
            url: String,
            title: String,
            body: String,
            date: String,
            startUpState: StartUpState?
        ) : AnalyticsEvent(
            name = "push_notification_tap",
            params = mutableMapOf(
                "push_id" to pushId,
                "link_url" to url,
                "title" to title,
                "body" to body,
                "date" to date,
            ).apply {
                /**
                 * This runs after the five fixed keys are in the map. With a null state the block
                 * is skipped, and the event carries five parameters instead of six.
                 */
                startUpState?.also {
                    put("start_up_state", it.state)
                }
            },
            providers = providers
        )

        class ReceivedNotification(
            pushId: String,
            url: String,
            title: String,
            body: String,
            date: String,
            startUpState: StartUpState?
        ) : AnalyticsEvent(
            name = "push_notification_receive",
            params = mutableMapOf(
                "push_id" to pushId,
                "link_url" to url,
                "title" to title,
                "body" to body,
                "date" to date,
            ).apply {
                startUpState?.also {
                    put("start_up_state", it.state)
                }
            },
            providers = providers
        )

        /**
         * Only the date is sent for this event.
         */
        class ApprovedNotification(
            date: String
        ) : AnalyticsEvent(
            name = "push_notification_approved",
            params = mutableMapOf(
                "date" to date,
            ),
            providers = providers
        )
    }

    val providers = listOf(
        AnalyticsProvider.Firebase
    )
}
