/*
 * Contract for the stored user authorization: a blocking login check, a stream of changes, a
 * suspending read and credential saving.
 */
package jp.co.garriren.fenberex.repository.auth

import jp.co.garriren.fenberex.model.auth.UserAuth
import kotlinx.coroutines.flow.Flow

interface AuthenticationRepository {
    fun isLogin(): Boolean

    fun observeUserAuth(): Flow<UserAuth?>

    suspend fun getUserAuth(): UserAuth?

    suspend fun saveCredential(credential: UserAuth.Credential)
}
