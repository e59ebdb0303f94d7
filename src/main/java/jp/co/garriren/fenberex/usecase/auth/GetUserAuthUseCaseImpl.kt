/*
 * Reads the stored user auth from the repository once, with the call switched onto the injected
 * default dispatcher.
 */
package jp.co.garriren.fenberex.usecase.auth

import com.fenberex.core.di.DefaultDispatcher
import javax.inject.Inject

import jp.co.garriren.fenberex.model.auth.UserAuth
import jp.co.garriren.fenberex.repository.auth.AuthenticationRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetUserAuthUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val defaultContext: CoroutineDispatcher = Dispatchers.Default,
    private val repo: AuthenticationRepository,
) : GetUserAuthUseCase {

    override suspend fun invoke(): UserAuth? {
        return withContext(defaultContext) { repo.getUserAuth() }
    }
}
