package jp.co.garriren.fenberex.usecase.analytics.push_notification

import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider

/** A push event under its name, with its parameters (push id, link, title, body, date, start-up state). */
class PushNotificationEvent(
    providers: List<AnalyticsProvider>,
    receiveParams: Map<String, Any?>,
    eventName: String,
) : AnalyticsEvent(name = eventName, params = receiveParams, providers = providers)
