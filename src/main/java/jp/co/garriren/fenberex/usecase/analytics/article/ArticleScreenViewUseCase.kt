/*
 * Contract for sending a screen view event for article screens.
 */
package jp.co.garriren.fenberex.usecase.analytics.article

/**
 * [AnalyticsSpec.Event.ArticleScreenView] の送信
 */
interface ArticleScreenViewUseCase {

    operator fun invoke(screenName: String, screenClass: String)
}
