/*
 * Callable contract whose implementation sends the ShowSignUp analytics event.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowSignUpUseCase {
    operator fun invoke()
}
