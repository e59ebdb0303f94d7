/*
 * Declares the check of a user ID against the NG user list.
 */
package com.fenberex.feature.anyteam.service.usecase

interface VerifyAnyteamUserIdUseCase {
    /**
     * ユーザーIDがNGユーザーに含まれていないか
     * @param [id] ユーザーID
     */
    suspend operator fun invoke(id: String): VerifyAnyteamUserIdResult
}
