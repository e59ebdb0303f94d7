/*
 * Lays out a national live video detail screen inside a player box, applying the given padding and
 * filling its top, contents and inner slots; the comment button passed in becomes the contents
 * slot as is.
 */
package jp.co.vk.ui.video.live.national

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Holds the screen data, event callback and multi-angle flag until invoke supplies a box scope.
 */
internal class NationalLiveVideoScreenWithPlayerBoxContent constructor(
    private val padding: PaddingValues,
    private val openCommentButton: @Composable (modifier: Modifier) -> Unit,
    private val data: NationalLiveVideo.Data,
    private val event: (NationalLiveVideo.Event) -> Unit,
    private val isMultiAnglePlaying: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // Each slot object is created and then called at once through the trailing parentheses.
        NationalLiveVideoDetail(
            modifier = Modifier
                .padding(padding),
            topContent = {
                VideoDetailSlot(data, event, isMultiAnglePlaying)()
            },
            contentsContent = openCommentButton,
            innerContent = {
                StatsSlot(data, event, boxScope)()
            },
        )
    }
}
