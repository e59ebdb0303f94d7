/*
 * Fetches the national team-ID pairings from the repository and saves them, both on the default
 * dispatcher.
 */
package jp.co.vk.usecase.national

import javax.inject.Inject

import jp.co.vk.repository.VkTournamentRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class SyncNationalGameTeamIdPairsUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: VkTournamentRepository,
) : SyncNationalGameTeamIdPairsUseCase {

    override suspend fun invoke() = withContext(dispatcher) {
        repo.getNationalGameTeamIdPairs()
            .also { repo.saveNationalGameTeamIdPairs(it) }
        // Without this line, the lambda's value would be the pairs, and invoke would return them
        // instead of the Unit the interface declares.
        Unit
    }
}
