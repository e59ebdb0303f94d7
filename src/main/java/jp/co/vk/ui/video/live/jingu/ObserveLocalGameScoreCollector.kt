/*
 * Maps each emitted inning list into the view model's local game score state, storing null when
 * the flow emits null.
 */
package jp.co.vk.ui.video.live.jingu

import jp.co.vk.model.InningScoreList
import jp.co.vk.ui.video.live.item.map

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ObserveLocalGameScoreCollector(
    private val viewModel: JinguLiveVideoViewModel,
) : FlowCollector<InningScoreList?> {
    override suspend fun emit(value: InningScoreList?) {
        viewModel._localGameScore.update { value?.map(true) }
    }
}
