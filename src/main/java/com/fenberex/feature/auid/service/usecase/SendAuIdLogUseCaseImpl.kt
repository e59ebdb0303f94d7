/*
 * Sends one log by wrapping it in a single-element list for the repository's sendLog, run on the
 * application scope.
 */
package com.fenberex.feature.auid.service.usecase

import com.fenberex.feature.auid.service.model.AuIdLog
import com.fenberex.feature.auid.service.repository.AuIdLogRepository
import com.fenberex.core.di.AppCoroutineScope
import com.fenberex.core.di.DefaultDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SendAuIdLogUseCaseImpl
@Inject
constructor(
    @AppCoroutineScope private val scope: CoroutineScope,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: AuIdLogRepository
) : SendAuIdLogUseCase {
    override suspend fun invoke(log: AuIdLog) {
        // As in the commit use case, this work is joined, so the caller waits. The send still
        // continues if the caller is cancelled, and its failure is not rethrown here.
        scope.launch(dispatcher) {
            repo.sendLog(listOf(log))
        }.join()
    }
}
