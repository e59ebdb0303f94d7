/*
 * Holds one live video's data and event callback, and renders them as VideoDetail inside the
 * LazyItemScope of a lazy list item.
 */
package jp.co.vk.ui.video.live.kokuspo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class KokuspoLiveVideoDetailsItem(
    private val data: KokuspoLiveVideo.Data,
    private val event: (KokuspoLiveVideo.Event) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            VideoDetail(
                data = data,
                event = event,
            )
        }
    }
}
