package jp.co.garriren.fenberex.usecase.analytics.stats

/**
 * stats_video_imp / stats_video_tap イベント を Firebase Analytics 送信するUseCase
 */
interface StatsVideoAnalyticsUseCase {

    /**
     * @param type          イベント種別
     * @param videoUrl      動画URL
     * @param linkUrl       遷移先URL
     */
    operator fun invoke(
        type: StatsVideoEventType,
        videoUrl: String,
        linkUrl: String? = null,
    )
}
