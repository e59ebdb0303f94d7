/*
 * Declares a cache for kokuspo game scores and highlight videos, each with a flow and a setter.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.kokuspo.VkKokuspoGameScore
import jp.co.vk.model.video.VkVideoList

import kotlinx.coroutines.flow.Flow

/**
 * スコアカードと好プレーの動画リストを監視しキャッシュする
 */
interface VkKokuspoGameLocalDataSource {
    fun observeGameScoreList(): Flow<List<VkKokuspoGameScore>?>
    fun setGameScoreList(e: List<VkKokuspoGameScore>)
    fun getGameScoreList(): List<VkKokuspoGameScore>?

    fun observeHighlightVideoList(): Flow<VkVideoList?>
    /**
     * Unlike the score list, highlights have no synchronous getter, so they can be read only
     * through the flow.
     */
    fun setHighlightVideoList(e: VkVideoList)
}
