/*
 * Derives a per-game inning score stream from the repository's local score lists. Each emission
 * from observeLocalGameScoreList for localId is mapped to the score list whose gameId equals
 * targetGameId.
 */
package jp.co.vk.usecase

import javax.inject.Inject
import jp.co.vk.model.InningScoreList
import jp.co.vk.repository.VkTournamentRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import com.fenberex.core.di.DefaultDispatcher

class ObserveGameInningListUseCaseImpl @Inject constructor(
    @DefaultDispatcher val dispatcher: CoroutineDispatcher,
    private val repo:VkTournamentRepository,
)
    :ObserveGameInningListUseCase
{

    override fun invoke(localId:String,targetGameId:String): Flow<InningScoreList?> {
        return repo.observeLocalGameScoreList(localId).map {
            // This is null when the repository emits null or nothing matches. With duplicates, the
            // first match wins.
            it?.scoreLists?.find { scoreList->
                scoreList.gameId == targetGameId
            }
        }
    }
}
