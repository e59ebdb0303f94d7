/*
 * Passes the repository's Flow of details for one game ID straight through, without any
 * transformation, so it can emit null.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.NpbGameDetail
import jp.co.garriren.fenberex.repository.stats.StatsRepository
import kotlinx.coroutines.flow.Flow

class ObserveNpbGameDetailUseCase(private val statsRepo: StatsRepository) {
    operator fun invoke(gameId: String): Flow<NpbGameDetail?> = statsRepo.observeNpbGameDetail(gameId)
}
