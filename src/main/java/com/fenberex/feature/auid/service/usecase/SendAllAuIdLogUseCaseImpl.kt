/*
 * Starts an upload of every stored log on the application scope and default dispatcher, and
 * returns at once without waiting.
 */
package com.fenberex.feature.auid.service.usecase

import com.fenberex.feature.auid.service.repository.AuIdLogRepository
import com.fenberex.core.di.AppCoroutineScope
import com.fenberex.core.di.DefaultDispatcher
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal class SendAllAuIdLogUseCaseImpl
@Inject
constructor(
    @AppCoroutineScope private val scope: CoroutineScope,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: AuIdLogRepository
) : SendAllAuIdLogUseCase {
    // Not suspending, so callers cannot learn when or whether the upload finished.
    override fun invoke() {
        scope.launch(dispatcher) {
            // Catching here stops an upload failure from reaching the scope's handling; the
            // failure is only logged.
            try {
                repo.uploadAllLog()
            } catch (e: Exception) {
                Timber.e(e, "Failed to upload AU ID logs")
            }
        }
    }
}
