/*
 * Callable contract whose implementation sends the ShowLogin analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowLoginUseCase {
    operator fun invoke()
}
