package jp.co.vk.ui.filter_chooser.filter

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

/**
 * Sync schools run catching.
 *
 * Timeouts and other errors become a failed result; other cancellations are rethrown.
 * 
 * @return the result of the sync
 */
internal suspend fun LocalFilterChooserViewModel.syncSchoolsRunCatching(): Result<Unit> =
    try {
        withContext(Dispatchers.IO) {
            schoolRepository.syncSchools(forceFetch = true)
        }
        Result.success(Unit)
    } catch (throwable: TimeoutCancellationException) {
        // TimeoutCancellationException extends CancellationException, so this catch must stay
        // first or timeouts would be rethrown.
        Result.failure(throwable)
    } catch (throwable: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of becoming a failed
        // result.
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
