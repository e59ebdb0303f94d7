/*
 * Fills the national archive video detail layout within the enclosing box, padded by the given
 * values.
 */
package jp.co.vk.ui.video.archive.national

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("FunctionName")
@Composable
internal fun BoxWithConstraintsScope.NationalArchiveVideoScreenWithPlayerBoxContent(
    padding: PaddingValues,
    openCommentButton: @Composable (Modifier) -> Unit,
    data: NationalTournamentArchiveVideo.Data,
    event: (NationalTournamentArchiveVideo.Event) -> Unit,
) {
    // The preview invokes the lambda that MultiAnglePlayerDetailContent returns right away; the
    // stats slot gets this box scope so the stats can read its maximum height.
    NationalArchiveVideoDetail(
        modifier = Modifier.padding(padding),
        previewContent = { MultiAnglePlayerDetailContent(data, event)() },
        anyteamCommentContent = openCommentButton,
        openCommentSheetButton = { NationalArchiveVideoScreenWithPlayerStats(data, event, this) },
    )
}
