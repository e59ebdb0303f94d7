/*
 * Adapts onNextRelatedVideo into a (NextRelatedVideoItem, Boolean) -> Unit function, passing both
 * arguments unchanged to the view model.
 */
package jp.co.vk.ui.video.live.local

import jp.co.vk.ui.video.common.item.NextRelatedVideoItem

internal class NextLiveObserver(private val viewModel: LocalLiveVideoViewModel) :
    (NextRelatedVideoItem, Boolean) -> Unit {

    override fun invoke(item: NextRelatedVideoItem, value: Boolean) {
        viewModel.onNextRelatedVideo(item, value)
    }
}
