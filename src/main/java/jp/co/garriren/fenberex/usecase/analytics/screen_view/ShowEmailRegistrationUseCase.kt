/*
 * Use case that records the email registration screen view and takes no arguments.
 */
package jp.co.garriren.fenberex.usecase.analytics.screen_view

interface ShowEmailRegistrationUseCase {
    operator fun invoke()
}
