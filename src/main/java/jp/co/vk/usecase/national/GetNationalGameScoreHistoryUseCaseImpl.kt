/*
 * Fetches the national team's score for one game ID on the default dispatcher, then saves any
 * non-null result under that same ID.
 */
package jp.co.vk.usecase.national

import javax.inject.Inject

import jp.co.vk.model.VkGameId
import jp.co.vk.model.national.NationalGameScore
import jp.co.vk.repository.VkTournamentRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetNationalGameScoreHistoryUseCaseImpl @Inject constructor(
    @DefaultDispatcher val dispatcher: CoroutineDispatcher,
    private val repo: VkTournamentRepository,
) : GetNationalGameScoreHistoryUseCase {
    override suspend fun invoke(gameId: VkGameId): NationalGameScore? = withContext(dispatcher) {
        val result = repo.getNationalGameScore(gameId)

        // apply returns its receiver, so the fetched score is returned unchanged, and a null fetch
        // skips the save and returns null.
        result?.apply {
            repo.saveNationalGameScore(gameId, result)
        }
    }
}
