/*
 * Outcomes of validating a user name: valid, wrong length, or containing NG words.
 */
package com.fenberex.feature.anyteam.service.usecase

sealed interface VerifyAnyteamUserNameResult {
    object IsValid : VerifyAnyteamUserNameResult

    /** ユーザー名の長さ不正 */
    object LengthError : VerifyAnyteamUserNameResult

    /** NGワードが含まれている */
    object ContainsNgWords : VerifyAnyteamUserNameResult
}
