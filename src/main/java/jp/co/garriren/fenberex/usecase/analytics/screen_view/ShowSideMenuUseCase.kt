/*
 * Callable contract whose implementation sends the ShowSideMenu analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowSideMenuUseCase {
    operator fun invoke()
}
