/*
 * Callable contract whose implementation sends the ShowStatsNpbTop analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowStatsNpbTopUseCase {
    operator fun invoke()
}
