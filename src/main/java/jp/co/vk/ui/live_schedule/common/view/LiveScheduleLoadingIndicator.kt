/*
 * Draws an inline loading row with a short status label stacked above a full-width progress bar,
 * plus a preview that renders it inside the app theme.
 */
package jp.co.vk.ui.live_schedule.common.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

/**
 * インラインローディング表示。
 */
@Composable
fun LiveScheduleLoadingIndicator() {
    // Fixed 48dp height with 32dp side padding; children sit at the top and are centered
    // horizontally, so the bar spans the padded width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "試合情報を読み込み中です",
            fontSize = 14.vkSp,
        )
        // Keeps a 4dp gap between label and bar.
        Spacer(Modifier.height(4.dp))
        // No progress value is passed, so the bar animates indeterminately using resource colors
        // for indicator and track.
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth(),
            color = colorResource(R.color.vk_blue),
            trackColor = colorResource(R.color.vk_light_gray_color),
        )
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewLiveScheduleLoadingIndicator() {
    // Wrapped in VkTheme so the preview resolves themed values.
    VkTheme {
        LiveScheduleLoadingIndicator()
    }
}
