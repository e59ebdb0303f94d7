/*
 * Wraps the view model as an item-and-flag function value, forwarding every call unchanged to
 * onNextRelatedVideo.
 */
package jp.co.vk.ui.video.archive.local

import jp.co.vk.ui.video.common.item.NextRelatedVideoItem

class NextRelatedVideoObserver(
    private val viewModel: LocalTournamentArchiveVideoViewModel,
) : (NextRelatedVideoItem, Boolean) -> Unit {
    override fun invoke(item: NextRelatedVideoItem, isEnabled: Boolean) {
        viewModel.onNextRelatedVideo(item, isEnabled)
    }
}
