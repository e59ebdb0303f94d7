/*
 * Caches archive videos in a state flow that can be read by game id or as a whole list, and
 * mergeList applies new videos in one atomic update.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.VkGameId
import jp.co.vk.model.video.VkVideo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class VkArchiveVideoLocalDataSourceImpl : VkArchiveVideoLocalDataSource {
    private val data: MutableStateFlow<List<VkVideo>> = MutableStateFlow(emptyList())

    override fun get(gameId: VkGameId): VkVideo? = data.value.firstOrNull { it.gameId == gameId }

    override fun getList(): List<VkVideo> = data.value

    override fun mergeList(e: List<VkVideo>) {
        // Matches are checked against the stored list only, so two new videos that share a game id
        // not yet stored are both added. Matched entries are replaced in place, the rest are
        // prepended, and then the list is sorted by game id descending with null ids last.
        data.update { cur ->
            val map = cur.toMutableList()
            e.fold(mutableListOf<VkVideo>()) { added, video ->
                val i = cur.indexOfFirst {
                    val curGameId = it.gameId
                    val newGameId = video.gameId
                    if (curGameId == null) newGameId == null
                    else curGameId == newGameId
                }
                if (i != -1) {
                    map[i] = video
                    added
                } else {
                    added.add(video)
                    added
                }
            }.also { map.addAll(0, it) }
            // もし2つ以上の場合はソートする
            if (map.size > 1) map.sortByDescending { it.gameId?.value }
            // For example, stored [3] merged with [3', 5] becomes [5, 3'].
            map.toList()
        }
    }
}
