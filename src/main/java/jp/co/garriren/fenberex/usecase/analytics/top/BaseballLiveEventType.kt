/*
 * Maps each live link event kind to the event name that is sent to analytics.
 */
package jp.co.garriren.fenberex.usecase.analytics.top

enum class BaseballLiveEventType(val eventName: String) {
    /** インプレッション（表示時）*/
    IMP("stats_link_imp"),
    /** タップ */
    TAP("stats_link_tap")
}
