package jp.co.garriren.fenberex.data.local.persistence

import kotlinx.coroutines.flow.Flow

interface AnyteamUserInfoPersistence {
    fun observe(): Flow<AnyteamUserInfoProperties>

    /**
     * Unlike AnyTeamSettingsPersistence.get, this returns a non-null value.
     */
    suspend fun get(): AnyteamUserInfoProperties

    suspend fun update(block: (AnyteamUserInfoProperties.Builder) -> Unit)
}
