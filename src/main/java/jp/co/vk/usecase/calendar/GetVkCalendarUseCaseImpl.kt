/*
 * Loads the calendar from the tournament repository on the default dispatcher. A non-null result
 * is written back through setCalendar before it is returned, and a null result skips the write.
 */
package jp.co.vk.usecase.calendar

import javax.inject.Inject

import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.repository.VkTournamentRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetVkCalendarUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: VkTournamentRepository,
) : GetVkCalendarUseCase {

    override suspend fun invoke(): VkCalendar? =
        withContext(dispatcher) {
            // also runs setCalendar only for a non-null calendar, and the same object is returned
            // to the caller.
            repo.getCalendar()?.also { repo.setCalendar(it) } ?: return@withContext null
        }
}
