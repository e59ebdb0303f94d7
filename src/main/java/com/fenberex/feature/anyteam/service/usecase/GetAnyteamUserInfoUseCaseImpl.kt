/*
 * Fetches user info from the auth repository on an injected dispatcher and stores any non-null
 * result back into the same repository.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.core.di.DefaultDispatcher
import com.fenberex.feature.anyteam.service.data.repository.AnyteamAuthRepository
import com.fenberex.feature.anyteam.service.model.auth.AnyteamUser
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetAnyteamUserInfoUseCaseImpl @Inject constructor(
    @DefaultDispatcher val dispatcher: CoroutineDispatcher,
    private val repo: AnyteamAuthRepository,
): GetAnyteamUserInfoUseCase {
    override suspend fun invoke(): AnyteamUser? = withContext(dispatcher) {
        // The write-back runs only when a user was returned; a null result skips setUserInfo and
        // is returned as it is.
        repo.getUserInfo()?.also { user ->
            repo.setUserInfo(user)
        }
    }
}
