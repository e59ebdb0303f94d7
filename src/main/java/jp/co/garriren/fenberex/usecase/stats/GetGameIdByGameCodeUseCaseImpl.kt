/*
 * Resolves a game code to its NpbGameId through StatsRepository, running each lookup inside
 * withContext on the injected dispatcher, which is Dispatchers.Default unless another is passed.
 * The String and Long overloads first convert with NpbGameCode.from, so all three paths reach the
 * same getGameIdBy call.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.NpbGameCode
import jp.co.garriren.fenberex.model.stats.NpbGameId
import jp.co.garriren.fenberex.repository.stats.StatsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetGameIdByGameCodeUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val statsRepo: StatsRepository,
) : GetGameIdByGameCodeUseCase {
    override suspend fun invoke(gameCode: NpbGameCode): NpbGameId? = withContext(defaultDispatcher) {
        statsRepo.getGameIdBy(gameCode)
    }

    /**
     * The conversion sits inside withContext, so it also runs on the dispatcher, before the
     * repository lookup.
     */
    override suspend fun invoke(gameCode: String): NpbGameId? = withContext(defaultDispatcher) {
        statsRepo.getGameIdBy(NpbGameCode.from(gameCode))
    }

    /**
     * Follows the same path as the String overload, starting from a numeric code.
     */
    override suspend fun invoke(gameCode: Long): NpbGameId? = withContext(defaultDispatcher) {
        statsRepo.getGameIdBy(NpbGameCode.from(gameCode))
    }
}
