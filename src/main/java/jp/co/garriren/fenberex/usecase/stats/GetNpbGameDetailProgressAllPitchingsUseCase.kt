/*
 * Looks up the all-pitchings progress detail for a game, narrowed by inning number, scoreboard
 * inning side and batter player code. It forwards these unchanged to the stats repository on the
 * injected dispatcher and returns the repository's nullable result as is.
 */
package jp.co.garriren.fenberex.usecase.stats

import jp.co.garriren.fenberex.model.stats.Baseball
import jp.co.garriren.fenberex.model.stats.NpbGameDetailProgressAllPitchings
import jp.co.garriren.fenberex.repository.stats.StatsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class GetNpbGameDetailProgressAllPitchingsUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val statsRepo: StatsRepository
) {

    suspend operator fun invoke(
        gameId: String,
        inningNumber: Int,
        inningSide: Baseball.InningSide.Scoreboard,
        batterPlayerCode: Int
    ): NpbGameDetailProgressAllPitchings? = coroutineScope {
        withContext(defaultDispatcher) {
            // Named arguments keep the two Int parameters, inning number and batter code, from
            // being swapped without any error.
            statsRepo.getNpbGameDetailProgressAllPitchings(
                gameId = gameId,
                inningNumber = inningNumber,
                inningSide = inningSide,
                batterPlayerCode = batterPlayerCode
            )
        }
    }
}
