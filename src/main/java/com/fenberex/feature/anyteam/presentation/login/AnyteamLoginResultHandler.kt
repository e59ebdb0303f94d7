/*
 * Routes a login result to one of two callbacks given at construction: onSuccess for Success,
 * onFailure for Failure.
 */
package com.fenberex.feature.anyteam.presentation.login

class AnyteamLoginResultHandler(
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) {
    suspend fun handle(result: LoginViewModel.LoginResult) {
        when (result) {
            LoginViewModel.LoginResult.Success -> onSuccess()
            LoginViewModel.LoginResult.Failure -> onFailure()
        }
    }
}
