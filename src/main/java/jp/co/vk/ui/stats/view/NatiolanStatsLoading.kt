/*
 * Shows a fixed centered text in place of the supplied content while a flag is set; the preview
 * renders that loading state full-screen on the theme background.
 */
package jp.co.vk.ui.stats.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun NationalStatsLoading(
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {

    // While loading, content is not composed at all, and the modifier reaches only this Box, never
    // the content.
    if (isLoading) {
        Box(modifier = modifier) {
            Text(
                text = "データ取得中",
                modifier = Modifier.align(Alignment.Center),
                color = VkColor.mainText,
                fontSize = 16.vkSp
            )
        }
    } else {
        content()
    }
}

@Preview
@Composable
fun PreviewNationalStatsLoading() {
    VkTheme {
        // The content lambda can stay empty because isLoading is true, so it is never shown.
        NationalStatsLoading(
            isLoading = true,
            modifier = Modifier
                .fillMaxSize()
                .background(VkColor.mainBackground),
            content = {

            }
        )
    }
}
