/*
 * Contract for sending the article ad video start event.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

/**
 * [AnalyticsSpec.Event.ArticleAdVideoBegin] の送信
 */
interface ArticleAdVideoBeginUseCase {

    operator fun invoke(videoUrl: String, slug1: String?, slug2: String?)
}
