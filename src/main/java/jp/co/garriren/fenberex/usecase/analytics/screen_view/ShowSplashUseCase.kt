/*
 * Callable contract whose implementation sends the ShowSplash analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowSplashUseCase {
    operator fun invoke()
}
