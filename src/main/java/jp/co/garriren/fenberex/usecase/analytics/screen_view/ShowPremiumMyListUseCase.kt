/*
 * Callable contract whose implementation sends the ShowPremiumMyList analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowPremiumMyListUseCase {
    operator fun invoke()
}
