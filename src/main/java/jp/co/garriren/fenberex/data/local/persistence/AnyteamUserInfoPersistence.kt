package jp.co.garriren.fenberex.data.local.persistence

import kotlinx.coroutines.flow.Flow

interface AnyteamUserInfoPersistence {
    fun observe(): Flow<AnyteamUserInfoProperties>

    /**
     * Null when the stored value can't be read.
     */
    suspend fun get(): AnyteamUserInfoProperties?

    suspend fun update(block: (AnyteamUserInfoProperties.Builder) -> Unit)
}
