/*
 * Callable contract whose implementation sends the ShowTermsOfUse analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowTermsOfUseUseCase {
    operator fun invoke()
}
