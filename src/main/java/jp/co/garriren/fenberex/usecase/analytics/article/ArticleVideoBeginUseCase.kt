/*
 * Contract for sending the article video start event.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

/**
 * [AnalyticsSpec.Event.ArticleVideoBegin] の送信
 */
interface ArticleVideoBeginUseCase {

    operator fun invoke(videoUrl: String, slug1: String?, slug2: String?)
}
