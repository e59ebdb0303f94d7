/*
 * Callable contract whose implementation sends the ShowSearchResult analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowSearchResultUseCase {
    operator fun invoke()
}
