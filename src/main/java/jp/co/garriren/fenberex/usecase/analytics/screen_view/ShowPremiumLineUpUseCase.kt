/*
 * Callable contract whose implementation sends the ShowPremiumLineUp analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowPremiumLineUpUseCase {
    operator fun invoke()
}
