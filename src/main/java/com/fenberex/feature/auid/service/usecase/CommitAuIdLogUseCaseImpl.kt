/*
 * Commits a log by adding it to the repository on the application scope and default dispatcher,
 * suspending the caller until the add has finished.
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

/**
 * The warning is suppressed because the class has to override the deprecated overload.
 */
@Suppress("DEPRECATION")
internal class CommitAuIdLogUseCaseImpl
@Inject
constructor(
    @AppCoroutineScope private val scope: CoroutineScope,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: AuIdLogRepository
) : CommitAuIdLogUseCase {
    // Stores nothing, so calls through this overload are dropped.
    @Deprecated("use invoke(log: AuIdLog)")
    override suspend fun invoke(title: String) {
        // no-op
    }

    override suspend fun invoke(log: AuIdLog) {
        // Launching in the application scope and then joining keeps the add running if the caller
        // is cancelled, while an active caller still waits. An addLog failure goes to the scope's
        // handling, since join does not rethrow it.
        scope.launch(dispatcher) {
            repo.addLog(log)
        }.join()
    }
}
