package jp.co.vk.ui.video.live.local

import jp.co.vk.model.InningScoreList
import jp.co.vk.ui.video.live.item.map

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class LocalLiveVideoViewModelGameScoreCollector(
    private val model: LocalLiveVideoViewModel,
) : FlowCollector<InningScoreList?> {

    /**
     * A null emission clears the stored score; otherwise the list is mapped with its note shown.
     */
    override suspend fun emit(value: InningScoreList?) = model._localGameScore.update {
        value?.map(
            showNote = true,
        )
    }
}
