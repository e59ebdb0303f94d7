/*
 * A mutable holder that the caller's setter fills for SendOpenPushNotificationUseCaseImpl. String
 * fields that are never set are sent as empty strings.
 */
package jp.co.garriren.fenberex.usecase.analytics.push_notification

class SendPushNotificationOpenParams {
    /**
     * プッシュID
     */
    var pushId: String = ""

    /**
     * 通知に記載されたURL
     */
    var url: String = ""

    /**
     * 通知のタイトル
     */
    var title: String = ""

    /**
     * 通知の本文
     */
    var body: String = ""

    /**
     * 通知の送信日時
     */
    var date: String = ""

    /**
     * アプリ起動時点の状態
     */
    internal var startUpState: AnalyticsSpec.StartUpState? = null

    /**
     * Whichever setter is called last wins. If none is called, the state stays null and the tap
     * event leaves out start_up_state.
     */
    fun setNonActiveState() {
        startUpState = AnalyticsSpec.StartUpState.NonActive
    }

    fun setBackgroundState() {
        startUpState = AnalyticsSpec.StartUpState.Background
    }

    fun setForegroundState() {
        startUpState = AnalyticsSpec.StartUpState.Foreground
    }
}
