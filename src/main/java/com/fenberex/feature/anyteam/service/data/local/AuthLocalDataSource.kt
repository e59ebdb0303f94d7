/*
 * Gives access to the user record kept in persistence: a stream of the user, a one-shot read that
 * may be null, and an update through a builder block.
 */
package com.fenberex.feature.anyteam.service.data.local

import com.fenberex.feature.anyteam.service.model.auth.AnyteamUser
import jp.co.garriren.fenberex.data.local.persistence.AnyteamUserInfoProperties
import kotlinx.coroutines.flow.Flow

interface AuthLocalDataSource {

    val anyteamUserFlow: Flow<AnyteamUser>

    suspend fun updateUser(block: AnyteamUserInfoProperties.Builder.() -> Unit)

    suspend fun getUser(): AnyteamUser?
}
