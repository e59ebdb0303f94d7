/*
 * Declares storage for game-score lists keyed by their local id, and a way to observe the list for
 * one id.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.local.LocalGameScoreList
import kotlinx.coroutines.flow.Flow

interface LocalGameScoreLocalDataSource {

    fun saveLocalGameScoreList(e: LocalGameScoreList)

    fun observeLocalGameScoreList(localId: String): Flow<LocalGameScoreList?>
}
