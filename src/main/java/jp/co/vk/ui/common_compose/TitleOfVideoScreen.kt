/*
 * Lays out the heading of a video screen in a full-width column. The column holds an optional
 * one-line bold subtitle, then the bold title, then a row with the caller's tag slot and the
 * provider names. Provider names and URLs are passed to VkLiveVideoProviders as given, nulls
 * included.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.video.common.view.VkLiveVideoProviders

/**
 * The head of a video screen's details: the subtitle (skipped when empty), the title, and a row with the tag and the
 * video's providers (linked where a URL is given).
 */
@Composable
fun TitleOfVideoScreen(
    title: String,
    subTitle: String? = null,
    provider: String? = null,
    providerUrl: String? = null,
    subProvider: String? = null,
    subProviderUrl: String? = null,
    tag: @Composable () -> Unit = {},
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Both null and "" skip the subtitle, so it takes no space; the smart cast then makes
        // subTitle non-null for Text.
        if (!subTitle.isNullOrEmpty()) {
            // The subtitle is cut to one line with an ellipsis, while the title below may wrap.
            Text(
                text = subTitle,
                color = VkColor.mainText,
                fontSize = 12.vkSp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Text(
            text = title,
            color = VkColor.mainText,
            fontSize = 18.vkSp,
            fontWeight = FontWeight.Bold,
            lineHeight = 21.vkSp,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            tag()
            // The 8dp gap stays even when the default empty tag draws nothing, so the providers
            // then start 8dp in.
            Spacer(modifier = Modifier.width(8.dp))
            VkLiveVideoProviders(name = provider, url = providerUrl, subName = subProvider, subUrl = subProviderUrl)
        }
    }
}
