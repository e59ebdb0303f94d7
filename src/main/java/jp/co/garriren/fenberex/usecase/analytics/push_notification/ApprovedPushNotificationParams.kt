/*
 * Holds the send date for the notification-approved event. The date starts as an empty string.
 */
package jp.co.garriren.fenberex.usecase.analytics.push_notification

class ApprovedPushNotificationParams {

    /**
     * 通知の送信日時
     */
    var date: String = ""
}
