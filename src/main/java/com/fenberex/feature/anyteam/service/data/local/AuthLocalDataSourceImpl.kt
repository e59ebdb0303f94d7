/*
 * Adapts the injected user-info persistence to the app's user model. Reads, both the flow and the
 * one-shot get, pass through one private mapper. Writes forward the builder block unchanged, so
 * any change made through updateUser reaches collectors of anyteamUserFlow.
 */
package com.fenberex.feature.anyteam.service.data.local

import com.fenberex.feature.anyteam.service.model.auth.AnyteamUser
import jp.co.garriren.fenberex.data.local.persistence.AnyteamUserInfoPersistence
import jp.co.garriren.fenberex.data.local.persistence.AnyteamUserInfoProperties
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AuthLocalDataSourceImpl @Inject constructor(
    private val userInfoPersistence: AnyteamUserInfoPersistence
) : AuthLocalDataSource {

    /**
     * The flow is built once per instance. Because the map operator is lazy, the conversion runs
     * only while someone collects.
     */
    override val anyteamUserFlow: Flow<AnyteamUser> =
        userInfoPersistence.observe().map {
            it.mapToAnyteamUser()
        }

    override suspend fun updateUser(block: AnyteamUserInfoProperties.Builder.() -> Unit) {
        userInfoPersistence.update(block = block)
    }

    override suspend fun getUser(): AnyteamUser? {
        // Returns null when the persistence read yields null. Otherwise it maps the record the
        // same way the flow does.
        return userInfoPersistence.get()?.mapToAnyteamUser()
    }

    /**
     * The stored userName becomes displayName, while the ID and the terms agreement flag keep
     * their values.
     */
    private fun AnyteamUserInfoProperties.mapToAnyteamUser() = AnyteamUser(
        userId = userId,
        displayName = userName,
        agreeWithTermsOfUse = agreeWithTermsOfUse
    )
}
