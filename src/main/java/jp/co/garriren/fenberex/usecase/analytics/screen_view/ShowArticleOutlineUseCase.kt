/*
 * Use case that records an article outline screen view from an article id and title.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowArticleOutlineUseCase {
    operator fun invoke(id: String, title: String)
}
