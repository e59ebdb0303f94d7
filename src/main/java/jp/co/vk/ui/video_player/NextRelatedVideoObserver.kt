package jp.co.vk.ui.video_player

import jp.co.vk.ui.video.common.item.NextRelatedVideoItem

/**
 * 次の動画情報を伝えるObserver
 */
val VodViewModel.nextRelatedVideoObserver: (NextRelatedVideoItem, Boolean) -> Unit
    get() = this::onNextRelatedVideo
