/*
 * Callable contract whose implementation sends the ShowTop analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowTopUseCase {
    operator fun invoke()
}
