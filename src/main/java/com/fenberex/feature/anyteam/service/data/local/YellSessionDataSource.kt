/*
 * Reads the current user from the app's existing login session.
 */
package com.fenberex.feature.anyteam.service.data.local

import com.fenberex.feature.anyteam.service.model.auth.AnyteamUser

interface YellSessionDataSource {

    suspend fun getUserInfo(): AnyteamUser?
}
