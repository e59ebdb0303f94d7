/*
 * Fetches the NgUserList from the comment repository on an injected dispatcher, passing the cache
 * preference through.
 */
package com.fenberex.feature.anyteam.service.usecase

import com.fenberex.core.di.DefaultDispatcher
import com.fenberex.feature.anyteam.service.data.repository.AnyteamCommentRepository
import com.fenberex.feature.anyteam.service.model.user.NgUserList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GetNgUserListUseCaseImpl @Inject constructor(
    @DefaultDispatcher val dispatcher: CoroutineDispatcher,
    private val repo: AnyteamCommentRepository,
): GetNgUserListUseCase {
    /**
     * preferCache reaches the repository untouched, so the repository decides how cached and fresh
     * data are chosen.
     */
    override suspend fun invoke(preferCache: Boolean): NgUserList = withContext(dispatcher) {
        repo.getNgUserList(preferCache)
    }
}
