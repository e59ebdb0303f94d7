/*
 * Declares the suspending check that decides whether a user name can be used.
 */
package com.fenberex.feature.anyteam.service.usecase

interface VerifyAnyteamUserNameUseCase {
    /**
     * ユーザーのANYTeamの名前として利用可能か（文字数・NGワードについて）検証する
     */
    suspend operator fun invoke(userName: String): VerifyAnyteamUserNameResult
}
