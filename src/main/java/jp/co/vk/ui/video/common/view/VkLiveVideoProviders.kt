/*
 * Renders a video's provider credit as up to two stacked lines in a Column: a primary name and an
 * optional secondary name. Each line is an underlined tappable link when its URL is non-empty, and
 * plain text otherwise. Nothing is drawn when name is null or empty. A link line carries its URL
 * as an annotation inside the text and opens it through the platform URI handler when tapped.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

private val providerTextStyle: TextStyle
    @Composable
    get() = TextStyle(
        color = Color(0xFF1982DE),
        fontSize = 10.vkSp,
        fontWeight = FontWeight.Medium,
    )

/**
 * 動画の配信元を表示
 *
 * 動画の配信元は以下の4種類
 *
 * 1. name：動画の配信元名
 * 2. url：動画の配信元リンク
 * 3. sub_name：動画の配信元(転載)
 * 4. sub_url：動画の配信元リンク(転載)
 *
 * また、動画の配信元(転載)は必須ではない。リンクがない場合はテキストのみ表示
 */
@Composable
fun VkLiveVideoProviders(
    modifier: Modifier = Modifier,
    name: String? = null,
    url: String? = null,
    subName: String? = null,
    subUrl: String? = null,
) {
    // A missing name hides the whole block, even when subName and subUrl are set.
    if (name.isNullOrEmpty()) return

    Column(modifier = modifier) {
        if (!url.isNullOrEmpty()) {
            LinkText(name, url)
        } else {
            Text(
                text = name,
                fontSize = 10.vkSp,
            )
        }
        // The secondary line depends only on subName, so a subUrl without a subName shows nothing.
        if (!subName.isNullOrEmpty()) {
            if (!subUrl.isNullOrEmpty()) {
                LinkText(subName, subUrl)
            } else {
                Text(
                    text = subName,
                    fontSize = 10.vkSp,
                )
            }
        }
    }
}

@Composable
private fun LinkText(
    text: String,
    url: String,
) {
    val annotatedString = buildAnnotatedString {
        // The annotation spans exactly the text appended before pop, so only taps on that text
        // carry the URL.
        pushStringAnnotation(tag = "url", annotation = url)
        withStyle(
            style = SpanStyle(
                color = Color(0xFF1982DE),
                textDecoration = TextDecoration.Underline,
            ),
        ) {
            append(text)
        }
        pop()
    }
    val uriHandler = LocalUriHandler.current
    // A tap looks up annotations at the tapped character offset and opens the first one's item.
    // Offsets without an annotation do nothing.
    ClickableText(
        text = annotatedString,
        style = TextStyle(fontSize = 10.vkSp),
        onClick = { offset ->
            annotatedString
                .getStringAnnotations(offset, offset)
                .firstOrNull()?.let { annotation ->
                    uriHandler.openUri(annotation.item)
                }
        },
    )
}

@VKDayNightPreview
@Composable
fun PreviewNationalGameVideoProviders() {
    VkTheme {
        // All four arguments are set, so both lines render as links.
        VkLiveVideoProviders(
            name = "配信元サンプル",
            url = "https://provider.example/",
            subName = "転載元サンプル",
            subUrl = "https://sub-provider.example/",
        )
    }
}
