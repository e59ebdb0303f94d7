/*
 * Draws a small label chip with rounded corners, white text on dark blue by default, with both
 * colors read from resources. Some exact two-line status labels are swapped for fixed one-line
 * wording before they are drawn, and any other text is shown unchanged. The preview shows every
 * swapped case plus one that is not swapped.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
public fun VkTag(
    text: String,
    textColor: Color = colorResource(R.color.vk_white_1),
    backgroundColor: Color = colorResource(R.color.vk_dark_blue)
) {
    // The padding is applied after the background, so the colored area reaches 4.dp past the text
    // on every side.
    Box(
        modifier = Modifier
            .background(backgroundColor, RoundedCornerShape(2.dp))
            .padding(4.dp),
        contentAlignment = Alignment.Center
    ) {
        // Matching compares the whole string, including the "\n". A label that differs in any
        // character falls through to else and is shown as given: for example "配信中" becomes
        // "ライブ配信中", while "有料チャンネル" is left as is.
        Text(
            text = when (text) {
                "見逃し動画\n公開中" -> "見逃し動画"
                "見逃し動画\n対象外" -> "見逃し動画対象外"
                "見逃し動画\n準備中" -> "見逃し準備中"
                "配信中" -> "ライブ配信中"
                else -> text
            },
            color = textColor,
            fontSize = 9.vkSp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 11.vkSp
        )
    }
}

@Preview
@Composable
public fun PreviewVkTag() {
    VkTheme {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The first four calls cover every input the when block rewrites, and the last covers
            // the else branch.
            VkTag("配信中")
            VkTag("見逃し動画\n準備中")
            VkTag("見逃し動画\n対象外")
            VkTag("見逃し動画\n公開中")
            VkTag("有料チャンネル")
        }
    }
}
