/*
 * Contract for sending the inhouse ad impression event shown in article detail.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

/**
 * [AnalyticsSpec.Event.ImpInhouseAdInArticleDetail] の送信
 */
interface ImpInhouseAdInArticleUseCase {

    operator fun invoke(linkUrl: String, position: String, title: String, targetId: String)
}
