package jp.co.garriren.fenberex.usecase.analytics.top

/**
 * stats_link_imp / stats_link_tap イベント を Firebase Analytics 送信するUseCase
 */
interface BaseballLiveAnalyticsUseCase {

    /**
     * @param type        イベント種別
     * @param url         遷移先URL
     */
    operator fun invoke(
        type: BaseballLiveEventType,
        url: String,
    )
}
