/*
 * Renders a game's status either as a compact coloured badge or, for a game not yet live in
 * ellipsis mode, as large plain text supplied by the caller. Badge text, colour and typography
 * come from the GameStatus. A status string containing a newline switches to smaller type with no
 * vertical padding, so two lines fit in the fixed 24dp badge height. A null status yields a
 * dark-blue badge with a fallback label.
 */
package jp.co.vk.ui.live_schedule.local.view.card.game

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * Typography for one-line badge text; its 4dp vertical padding sits inside the fixed 24dp badge
 * height.
 */
private val singleLine = Params(
    fontSize = 10,
    lineHeight = 12,
    verticalPadding = 4,
)

/**
 * Smaller type for two-line text: two 10-unit lines fill the badge height, so vertical padding is
 * zero.
 */
private val multiline = Params(
    fontSize = 8,
    lineHeight = 10,
    verticalPadding = 0,
)

@Composable
fun LiveStatus(modifier: Modifier, status: GameStatus?, boundaryOutput: String = "", withEllipsis: Boolean = false) {
    // Only a non-null status with isBeforeLive true enters this branch, and a null status falls
    // through to the badge even when withEllipsis is set. With the default empty boundaryOutput,
    // this branch shows no text but still reserves 60dp of width.
    if (withEllipsis && status?.isBeforeLive == true) {
        Text(
            modifier = modifier.defaultMinSize(minWidth = 60.dp),
            text = boundaryOutput,
            color = VkColor.mainText,
            fontSize = 16.vkSp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    } else {
        // Example: a status text of "A\nB" selects the multiline params, while a null status or
        // null text counts as single-line.
        val isMultiline = status?.status?.contains("\n") ?: false
        val defaultParams = if (isMultiline) multiline else singleLine
        // DuringGame always shows a fixed streaming label and ignores its own status text. Other
        // statuses show their text, and null falls back to a fixed unknown label.
        val text = if (status == GameStatus.DuringGame) {
            "配信中"
        } else {
            status?.status ?: "不明"
        }
        // Modifier order matters here. Height and minimum width are fixed first, then the rounded
        // background fills that box, and padding comes last so it insets the text without
        // shrinking the coloured area.
        Text(
            modifier = modifier
                .height(24.dp)
                .defaultMinSize(minWidth = 60.dp)
                .background(
                    colorResource(id = status?.color ?: R.color.vk_dark_blue),
                    RoundedCornerShape(4.dp),
                )
                .padding(horizontal = 6.dp, vertical = defaultParams.verticalPadding.dp),
            text = text,
            color = colorResource(id = R.color.vk_white_1),
            fontSize = defaultParams.fontSize.vkSp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = defaultParams.lineHeight.vkSp,
        )
    }
}


@Preview
@Composable
fun PreviewLiveStatus() = VkTheme {
    LiveStatus(
        modifier = Modifier,
        status = null,
    )
}

/**
 * Holds plain integers that the call site converts to vkSp or dp.
 */
private class Params(
    val fontSize: Int,
    val lineHeight: Int,
    val verticalPadding: Int,
)
