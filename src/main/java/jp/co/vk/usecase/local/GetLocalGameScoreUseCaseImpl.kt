/*
 * Loads the score list for a localId from the repository, saves it back through the same
 * repository, then returns it.
 */
package jp.co.vk.usecase.local

import javax.inject.Inject

import jp.co.vk.model.local.LocalGameScoreList
import jp.co.vk.repository.VkTournamentRepository

class GetLocalGameScoreUseCaseImpl @Inject constructor(
    private val repository: VkTournamentRepository,
) : GetLocalGameScoreUseCase {
    override suspend operator fun invoke(localId: String): LocalGameScoreList? {
        // A null result returns early, so nothing is saved.
        val list = repository.getLocalGameScoreList(localId) ?: return null
        // 取得したスコアを保存する
        repository.saveLocalGameScoreList(list)
        return list
    }
}
