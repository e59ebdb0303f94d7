/*
 * Contract for observing the current user as a Flow whose values may be null.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.feature.anyteam.service.model.auth.AnyteamUser
import kotlinx.coroutines.flow.Flow

interface ObserveAnyteamUserInfoUseCase {
    operator fun invoke(): Flow<AnyteamUser?>
}
