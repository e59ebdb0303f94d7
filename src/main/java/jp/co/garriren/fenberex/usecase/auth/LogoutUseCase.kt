/*
 * Contract for signing the user out as a suspending action.
 */
package jp.co.garriren.fenberex.usecase.auth

interface LogoutUseCase {
    suspend operator fun invoke()
}
