/*
 * Builds a user from the login helpers on the application Context. It returns one only while the
 * session reports a login, and returns null otherwise.
 */
package com.fenberex.feature.anyteam.service.data.local

import android.content.Context
import com.fenberex.feature.anyteam.service.model.auth.AnyteamUser
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import jp.co.garriren.fenberex.legacy.utils.getYellUserId
import jp.co.garriren.fenberex.legacy.utils.getYellUserName
import jp.co.garriren.fenberex.legacy.utils.isLoggedIn

class YellSessionDataSourceImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : YellSessionDataSource {

    override suspend fun getUserInfo(): AnyteamUser? {
        // When not logged in, the ID and name helpers are never called.
        return if (context.isLoggedIn()) {
            // Every user built here is reported as having agreed to the terms of use. The
            // persisted flag that AuthLocalDataSourceImpl reads is not consulted.
            AnyteamUser(
                userId = context.getYellUserId(),
                displayName = context.getYellUserName(),
                agreeWithTermsOfUse = true
            )
        } else null
    }
}
