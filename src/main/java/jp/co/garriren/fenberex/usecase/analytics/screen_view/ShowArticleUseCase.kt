/*
 * Use case that records an article screen view from the article's id and title.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowArticleUseCase {
    operator fun invoke(id: String, title: String)
}
