/*
 * Logs in with the given credentials; a null token returns false, otherwise the token is saved
 * before the post-login step runs and true is returned.
 */
package com.fenberex.feature.anyteam.service.usecase

class LoginAnyteamUseCaseInvoke(
    private val useCase: LoginAnyteamUseCaseImpl,
    private val mailAddress: String,
    private val password: String
) {
    suspend operator fun invoke(): Boolean {
        val token = useCase.authRepository.login(mailAddress, password) ?: return false

        useCase.authRepository.saveAuthToken(token)
        useCase.postLoginStep.execute()

        return true
    }
}
