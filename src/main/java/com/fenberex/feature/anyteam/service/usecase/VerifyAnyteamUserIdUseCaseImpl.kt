/*
 * Checks a user ID against the NG user list fetched through GetNgUserListUseCase on the injected
 * dispatcher, and returns IsNgUser or IsValid.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.core.di.DefaultDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * ユーザーIDがNGユーザーに含まれていないか
 */
class VerifyAnyteamUserIdUseCaseImpl @Inject constructor(
    @DefaultDispatcher val dispatcher: CoroutineDispatcher,
    private val getNgUserList: GetNgUserListUseCase,
) : VerifyAnyteamUserIdUseCase {

    override suspend operator fun invoke(id: String): VerifyAnyteamUserIdResult {
        return withContext(dispatcher) {
            val ngUserList = getNgUserList(true)
            // Matching is exact string equality on id, so an ID that differs in case or whitespace
            // does not match, and an empty list yields IsValid.
            if (ngUserList.any { it.id == id }) {
                return@withContext VerifyAnyteamUserIdResult.IsNgUser
            } else {
                return@withContext VerifyAnyteamUserIdResult.IsValid
            }
        }
    }
}
