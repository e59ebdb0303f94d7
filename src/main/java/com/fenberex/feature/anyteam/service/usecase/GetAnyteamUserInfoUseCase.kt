/*
 * Contract for fetching the current user, which may be null.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.feature.anyteam.service.model.auth.AnyteamUser

interface GetAnyteamUserInfoUseCase {
    suspend operator fun invoke(): AnyteamUser?
}
