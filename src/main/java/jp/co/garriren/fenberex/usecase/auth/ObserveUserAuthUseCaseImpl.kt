/*
 * Hands back the repository's auth state stream without wrapping it or switching dispatchers, so
 * collectors run in their own context and a null stream passes through.
 */
package jp.co.garriren.fenberex.usecase.auth

import javax.inject.Inject

import jp.co.garriren.fenberex.model.auth.UserAuth
import jp.co.garriren.fenberex.repository.auth.AuthenticationRepository

import kotlinx.coroutines.flow.Flow

class ObserveUserAuthUseCaseImpl @Inject constructor(
    private val repo: AuthenticationRepository,
) : ObserveUserAuthUseCase {

    override fun invoke(): Flow<UserAuth?>? {
        return repo.observeUserAuth()
    }
}
