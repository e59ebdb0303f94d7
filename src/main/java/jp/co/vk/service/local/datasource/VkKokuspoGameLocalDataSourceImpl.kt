/*
 * Holds the latest game score list and highlight video list in memory as StateFlows. Both start as
 * null until their setter is first called, and each setter replaces the whole value.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.kokuspo.VkKokuspoGameScore
import jp.co.vk.model.video.VkVideoList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class VkKokuspoGameLocalDataSourceImpl : VkKokuspoGameLocalDataSource {
    private val _gameScoreList = MutableStateFlow<List<VkKokuspoGameScore>?>(null)
    private val _highlightVideoList = MutableStateFlow<VkVideoList?>(null)

    override fun setGameScoreList(list: List<VkKokuspoGameScore>) {
        _gameScoreList.update { list }
    }

    override fun getGameScoreList(): List<VkKokuspoGameScore>? {
        return _gameScoreList.value
    }

    /**
     * Returns the backing StateFlow itself, which replays the current list, null included, to each
     * new collector.
     */
    override fun observeGameScoreList() = _gameScoreList

    override fun setHighlightVideoList(videoList: VkVideoList) {
        _highlightVideoList.update { videoList }
    }

    override fun observeHighlightVideoList() = _highlightVideoList
}
