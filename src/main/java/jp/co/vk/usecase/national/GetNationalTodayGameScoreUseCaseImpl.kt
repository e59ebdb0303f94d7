/*
 * Fetches the national team's currently running game score on the default dispatcher, saves it
 * when present, and returns that same score or null.
 */
package jp.co.vk.usecase.national

import javax.inject.Inject

import jp.co.vk.model.national.NationalGameScore
import jp.co.vk.repository.VkTournamentRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class GetNationalTodayGameScoreUseCaseImpl @Inject constructor(
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    private val repo: VkTournamentRepository,
) : GetNationalTodayGameScoreUseCase {
    override suspend fun invoke(): NationalGameScore? =
        withContext(dispatcher) {
            // also returns the score itself, so saving never changes the result, and a null fetch
            // skips the save.
            repo.getNationalGameScore()?.also { score ->
                repo.saveNationalGameScore(score)
            }
        }
}
