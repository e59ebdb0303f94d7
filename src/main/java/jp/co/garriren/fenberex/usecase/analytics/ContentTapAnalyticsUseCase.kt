package jp.co.garriren.fenberex.usecase.analytics

import jp.co.garriren.fenberex.model.event.ContentTap

/**
 * コンテンツタップに関するアナリティクス送信
 */
interface ContentTapAnalyticsUseCase {

    /**
     * コンテンツタップイベントを送信します
     */
    operator fun invoke(event: ContentTap, enableFirebaseAnalytics: Boolean = true, enableCloudFrontAnalytics: Boolean = true)
}
