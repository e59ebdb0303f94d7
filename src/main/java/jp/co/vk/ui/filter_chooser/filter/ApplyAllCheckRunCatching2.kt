/*
 * Wraps the repository's uncheck-all call for the given schools in a Result, so ordinary errors
 * and timeouts come back as a failure value instead of propagating.
 */
package jp.co.vk.ui.filter_chooser.filter

import java.util.concurrent.CancellationException
import jp.co.vk.model.school.School
import kotlinx.coroutines.TimeoutCancellationException

// Timeouts end up as failures; any other cancellation is rethrown
internal suspend fun LocalFilterChooserViewModel.uncheckAllSchools(schools: ArrayList<School>): Result<Unit> =
    runCatching {
        schoolRepository.uncheckAll(schools)
        // Discards whatever uncheckAll returns so the block yields Result<Unit>.
        Unit
    }.onFailure { throwable ->
        if (throwable is CancellationException && throwable !is TimeoutCancellationException) {
            throw throwable
        }
    }
