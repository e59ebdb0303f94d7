/*
 * Backs the authentication repository with a single user authorization cache, and every member
 * reads from or writes to it. The suspending read and the credential save switch to the I/O
 * dispatcher, while the login check and the flow call the cache directly.
 */
package jp.co.garriren.fenberex.repository.auth

import com.fenberex.core.di.IoDispatcher
import javax.inject.Inject
import jp.co.garriren.fenberex.data.local.cache.UserAuthCache
import jp.co.garriren.fenberex.model.auth.UserAuth
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class AuthenticationRepositoryImpl @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val userAuthCache: UserAuthCache
) : AuthenticationRepository {

    /**
     * Reads the cache on the caller's thread, unlike getUserAuth.
     */
    override fun isLogin(): Boolean = userAuthCache.get().isLogin()

    override fun observeUserAuth(): Flow<UserAuth?> = userAuthCache.observe()

    override suspend fun getUserAuth(): UserAuth? = withContext(ioDispatcher) {
        userAuthCache.get()
    }

    override suspend fun saveCredential(credential: UserAuth.Credential): Unit =
        withContext(ioDispatcher) {
            userAuthCache.saveCredential(credential)
        }
}
