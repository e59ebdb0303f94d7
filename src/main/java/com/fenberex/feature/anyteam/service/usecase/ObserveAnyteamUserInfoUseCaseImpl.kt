/*
 * Exposes the authentication repository's stream of user info as a use case, returning its Flow
 * unchanged so collectors receive each AnyteamUser the repository emits.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.feature.anyteam.service.data.repository.AnyteamAuthRepository
import com.fenberex.feature.anyteam.service.model.auth.AnyteamUser
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveAnyteamUserInfoUseCaseImpl @Inject constructor(
    private val anyteamAuthRepository: AnyteamAuthRepository
) : ObserveAnyteamUserInfoUseCase {

    override operator fun invoke(): Flow<AnyteamUser> {
        return anyteamAuthRepository.observeUserInfo()
    }
}
