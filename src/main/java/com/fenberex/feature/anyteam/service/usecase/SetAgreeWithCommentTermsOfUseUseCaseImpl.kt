/*
 * Passes the comment terms-of-use agreement flag to the authentication repository.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.feature.anyteam.service.data.repository.AnyteamAuthRepository
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope

/**
 * コメント利用規約に同意するかを設定する
 */
class SetAgreeWithCommentTermsOfUseUseCaseImpl @Inject constructor(
    private val repo: AnyteamAuthRepository,
) : SetAgreeWithCommentTermsOfUseUseCase {

    override suspend operator fun invoke(agreeWithTermsOfUse: Boolean) {
        // coroutineScope suspends until the repository call finishes, rethrows any failure to the
        // caller, and keeps the caller's dispatcher.
        coroutineScope {
            repo.setAgreeWithCommentTermsOfUseUse(agreeWithTermsOfUse)
        }
    }
}
