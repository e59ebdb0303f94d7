/*
 * Outcome of checking a user ID against the NG user list.
 */
package com.fenberex.feature.anyteam.service.usecase

sealed interface VerifyAnyteamUserIdResult {
    object IsValid : VerifyAnyteamUserIdResult

    /** NGユーザーが含まれている */
    object IsNgUser : VerifyAnyteamUserIdResult
}
