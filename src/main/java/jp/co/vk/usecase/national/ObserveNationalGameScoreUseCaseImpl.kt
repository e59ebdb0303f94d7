/*
 * Exposes the repository's national game score Flow unchanged, so nothing is fetched or saved here
 * and null emissions pass straight through.
 */
package jp.co.vk.usecase.national

import javax.inject.Inject

import jp.co.vk.model.national.NationalGameScore
import jp.co.vk.repository.VkTournamentRepository

import kotlinx.coroutines.flow.Flow

class ObserveNationalGameScoreUseCaseImpl @Inject constructor(
    private val repo: VkTournamentRepository,
) : ObserveNationalGameScoreUseCase {
    override fun invoke(): Flow<NationalGameScore?> = repo.observeNationalGameScore()
}
