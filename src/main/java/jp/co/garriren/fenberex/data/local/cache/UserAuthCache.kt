/*
 * Stores the user's auth. get is typed non-null, while observed values may be null.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.auth.UserAuth
import kotlinx.coroutines.flow.Flow

interface UserAuthCache {
    fun get(): UserAuth
    fun observe(): Flow<UserAuth?>
    fun saveCredential(credential: UserAuth.Credential)
}
