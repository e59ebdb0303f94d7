/*
 * Callable contract whose implementation sends the ShowSearch analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowSearchUseCase {
    operator fun invoke()
}
