/*
 * Draws a fixed row of four channel buttons for multi-angle viewing and reports which channel was
 * tapped. MultiAngleSwitchButtons builds one SelectButton per channel and tells it whether that
 * channel equals currentChannel. The caller owns the selection, so the highlight moves only once
 * the caller passes the tapped channel back in.
 */
package jp.co.vk.ui.video.live.national.view

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.video.live.national.item.MultiAngleChannel

/**
 * マルチアングルの切り替えボタン
 *
 * 現在選択中のチャンネルはボタンを非活性にする
 *
 * @param currentChannel   現在のチャンネル
 * @param onClick          ボタンクリック時のイベント
 */
@Composable
fun MultiAngleSwitchButtons(
    modifier         : Modifier = Modifier,
    currentChannel   : MultiAngleChannel,
    onClick          : (channel: MultiAngleChannel) -> Unit,
) {
    Row(
        modifier             = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment     = Alignment.Top,
    ) {
        // List order sets the left-to-right button order; if currentChannel matches none of these
        // four, every button stays enabled.
        listOf(
            MultiAngleChannel.Ch1,
            MultiAngleChannel.Ch2,
            MultiAngleChannel.Ch3,
            MultiAngleChannel.Ch4,
        ).forEach { channel ->
            // ボタン
            SelectButton(
                caption         = channel.displayName,
                isSelected      = channel == currentChannel,
                onClick         = { onClick(channel) },
            )
        }
    }
}

/**
 * The opt-in covers LocalRippleConfiguration, which needs the experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SelectButton(
    caption: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {

    // Providing null turns off the ripple for the button inside, so a tap shows no ripple.
    CompositionLocalProvider(
        LocalRippleConfiguration provides null
    ) {


        // Disabled colors swap the enabled pair, so the selected button shows as highlighted: with
        // Ch2 current, Ch2 is filled in the active color with white text and can't be tapped,
        // while the others are white with active-colored text.
        val colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.vk_white_1),
            contentColor = VkColor.active,
            disabledContainerColor = VkColor.active,
            disabledContentColor = colorResource(R.color.vk_white_1),
        )
        // ボタン
        Button(
            onClick = onClick,
            enabled = !isSelected, // 選択中のチャンネルは非活性とする｜無効にした際に選択中 UI が出力される
            shape = RoundedCornerShape(4.dp),
            colors = colors,
        ) {
            Text(
                text       = caption,
                fontSize   = 14.vkSp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

@Preview
@Composable
fun PreviewMultiAngleSwitchButtons() {
    VkTheme {
        // Previews with Ch1 selected and a no-op click, so the first button appears filled.
        MultiAngleSwitchButtons(
            currentChannel = MultiAngleChannel.Ch1,
            onClick = {},
        )
    }
}
