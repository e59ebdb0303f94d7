/*
 * Fetches NgWord entries from the comment repository on an injected dispatcher, forwarding the
 * cache preference.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.core.di.DefaultDispatcher
import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository
import com.fenberex.feature.anyteam.service.model.comment.NgWord
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetNgWordListUseCaseImpl @Inject constructor(
    @DefaultDispatcher val dispatcher: CoroutineDispatcher,
    private val repo: AnyteamCommentRepository,
): GetNgWordListUseCase {
    /**
     * This override inherits the interface's default of false, so a call that omits the argument
     * reaches the repository with false.
     */
    override suspend fun invoke(preferCache: Boolean): List<NgWord> = withContext(dispatcher) {
        repo.getNgWordList(preferCache)
    }
}
