/*
 * Reports that push notifications were approved by sending only the date from the params. A date
 * that was never set goes out as an empty string.
 */
package jp.co.garriren.fenberex.usecase.analytics.push_notification

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender

class ApprovedPushNotificationUseCase @Inject constructor(
    private val sender: AnalyticsEventSender,
) {
    operator fun invoke(params: ApprovedPushNotificationParams) {
        sender.sendEvent(AnalyticsSpec.Event.ApprovedNotification(params.date))
    }
}
