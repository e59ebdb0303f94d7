/*
 * Maps each stats video event kind to the event name that is sent to analytics.
 */
package jp.co.garriren.fenberex.usecase.analytics.stats

enum class StatsVideoEventType(val eventName: String) {
    /** インプレッション */
    IMP("stats_video_imp"),
    /** タップ */
    TAP("stats_video_tap"),
}
