/*
 * Defines one-shot getters and Flow observers for the game schedule, game scores and highlight
 * videos, plus lookups of a single game or score by id.
 */
package jp.co.vk.repository

import jp.co.vk.model.kokuspo.VkKokuspoGameScore
import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.model.video.VkVideo
import jp.co.vk.model.video.VkVideoList

import kotlinx.coroutines.flow.Flow
import jp.co.vk.model.VkGameId

/**
 * Kokuspo関連のデータを取得するためのリポジトリ
 */
interface VkKokuspoRepository {
    /**
     * useCache defaults to false, so callers get fresh data unless they opt in.
     */
    suspend fun getGameList(useCache: Boolean = false): LiveDaySchedule?
    fun observeGameList(): Flow<LiveDaySchedule?>
    suspend fun getGame(id: VkGameId, useCache: Boolean = false): VkVideo?
    suspend fun getGameScoreList(useCache: Boolean = false): List<VkKokuspoGameScore>
    fun observeGameScoreList(): Flow<List<VkKokuspoGameScore>?>
    suspend fun getGameScore(id: VkGameId, useCache: Boolean = false): VkKokuspoGameScore?
    suspend fun getHighlightVideoList(): VkVideoList?
    fun observeHighlightVideoList(): Flow<VkVideoList?>
}
