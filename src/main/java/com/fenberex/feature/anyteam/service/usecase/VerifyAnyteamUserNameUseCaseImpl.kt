/*
 * Validates a user name on the injected default dispatcher, checking its length first and calling
 * the NG-word check only for names of 1 to 24 characters, then mapping that check's result onto
 * VerifyAnyteamUserNameResult.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.core.di.DefaultDispatcher
import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class VerifyAnyteamUserNameUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    val verifyNotIncludeNgWord: VerifyNotIncludeNgWordUseCase
) :
    VerifyAnyteamUserNameUseCase {
    override suspend fun invoke(userName: String): VerifyAnyteamUserNameResult =
        withContext(dispatcher) {
            when {
                // An empty name counts as valid and skips the NG-word lookup entirely.
                userName.isEmpty() -> VerifyAnyteamUserNameResult.IsValid
                // A 25-character name skips this branch and falls to LengthError without
                // consulting the NG-word list.
                userName.length in 1..24 -> {
                    when (val verifyResult = verifyNotIncludeNgWord(userName)) {
                        VerifyNotIncludeNgWordResult.NotIncluded -> VerifyAnyteamUserNameResult.IsValid
                        is VerifyNotIncludeNgWordResult.ViolateRestriction -> VerifyAnyteamUserNameResult.ContainsNgWords
                    }
                }
                else -> VerifyAnyteamUserNameResult.LengthError
            }
        }
}
