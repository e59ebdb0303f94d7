/*
 * Shows a scrollable list of innings, each with a header row, its text results and an optional
 * pill button that asks for that inning's video. TextInfoPage passes item == null to
 * NationalStatsLoading as the loading flag, and fills the LazyColumn only once an item exists.
 * textInfoList turns each inning into list entries. Inning and Result draw the rows, and the two
 * TextStyle getters give them their shared look. The playing state comes from comparing each
 * inning's video id with item.playingInningVideoId, and taps go back through onClickInningVideo.
 */
package jp.co.vk.ui.stats.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.model.VkVideoId
import jp.co.vk.ui.R
import jp.co.vk.ui.stats.item.NationalStatsTextInfoItem
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun TextInfoPage(
    modifier: Modifier = Modifier,
    item: NationalStatsTextInfoItem?,
    onClickInningVideo: (VkVideoId) -> Unit = {},
) {
    NationalStatsLoading(
        isLoading = item == null,
        modifier = modifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = modifier.fillMaxSize(),
        ) {
            // The item is checked for null again here because the content lambda does not
            // smart-cast the parameter.
            item?.let {
                textInfoList(item, onClickInningVideo)
            }
        }
    }
}

private fun LazyListScope.textInfoList(
    item: NationalStatsTextInfoItem,
    onClickInningVideo: (VkVideoId) -> Unit,
) {
    // Each inning adds 1 header entry, then one entry per result, then one empty entry. Three
    // results give five list entries.
    item.inningResultsList.innings.forEach { inning ->
        item {
            Inning(
                inningName = inning.inningName,
                inningVideoId = inning.inningVideoId,
                // This inning is playing when its video id matches the one currently playing
                isPlaying = when (inning.inningVideoId) {
                    // With no video id, an inning counts as playing only when nothing is playing.
                    // Inning draws its button only for a non-null id, so this value has no visible
                    // effect there.
                    null -> when (item.playingInningVideoId) {
                        null -> true
                        else -> false
                    }

                    else -> when (val playingId = item.playingInningVideoId) {
                        null -> false
                        else -> inning.inningVideoId == playingId
                    }
                },
                onClick = {
                    inning.inningVideoId?.let { onClickInningVideo(it) }
                },
            )
            // The divider under the header is drawn only when at least one result follows it.
            if (inning.results.isNotEmpty()) {
                HorizontalDivider()
            }
        }
        val lastIndex = inning.results.lastIndex
        itemsIndexed(inning.results) { index, result ->
            Result(
                text = result.text,
            )
            // Dividers go only between results. With three results, lastIndex is 2, so dividers
            // follow indices 0 and 1.
            if (index != lastIndex) {
                HorizontalDivider()
            }
        }
        // This empty entry closes each inning's block.
        item {}
    }
}

@Composable
private fun Inning(
    inningName: String,
    inningVideoId: VkVideoId?,
    isPlaying: Boolean,
    onClick: () -> Unit,
) {
    // The label and fill colour are picked together, so the button always shows one pair or the
    // other, never a mix.
    val (text, color) = when {
        isPlaying -> "再生中" to VkColor.inactive
        else -> "イニング動画" to VkColor.active
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(VkColor.lightSkyBackground)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = inningName,
            style = inningTextStyle,
        )
        // Innings without a video id get no button, so onClick can only fire for a non-null id.
        if (inningVideoId != null) {
            // clip comes before clickable and background, so both the ripple and the fill stay
            // inside the pill shape. clickable is disabled while playing, so the current inning
            // cannot be requested again.
            Text(
                modifier = Modifier
                    .clip(RoundedCornerShape(100.dp))
                    .clickable(
                        enabled = !isPlaying,
                        onClick = onClick,
                    )
                    .background(color)
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                text = text,
                color = colorResource(R.color.vk_white_1),
                fontSize = 10.vkSp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

@Composable
private fun Result(
    text: String,
) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        text = text,
        style = resultTextStyle,
    )
}

private val inningTextStyle: TextStyle
    @Composable
    get() = TextStyle(
        color = VkColor.mainText,
        fontSize = 12.vkSp,
        fontWeight = FontWeight.Bold,
        lineHeight = 15.vkSp,
    )

/**
 * This matches the inning style except for the medium weight, so results follow any colour or size
 * change made there.
 */
private val resultTextStyle: TextStyle
    @Composable
    get() = inningTextStyle.copy(
        fontWeight = FontWeight.Medium,
    )

/**
 * The preview draws only an empty theme, with no page content.
 */
@Preview(showBackground = true)
@Composable
fun PreviewTextInfoPage() {
    VkTheme {
    }
}
