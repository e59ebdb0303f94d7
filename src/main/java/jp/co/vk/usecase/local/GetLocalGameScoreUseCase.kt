/*
 * Declares how to load a game score list for a localId, which may be null.
 */
package jp.co.vk.usecase.local

import jp.co.vk.model.local.LocalGameScoreList

interface GetLocalGameScoreUseCase {
    suspend operator fun invoke(localId: String): LocalGameScoreList?
}
