/*
 * Draws an overlay suggesting the next video, with a thumbnail, an optional caption and a title,
 * and hands the two possible user actions back to the caller through callbacks. Tapping anywhere
 * on the overlay calls onGoToNext, while the close button in the top-right corner calls onClose
 * instead. The caller supplies the size and position through modifier, because the overlay sets
 * neither. The two previews render it with and without a caption, so both layouts of the text
 * column can be checked.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.vk.ui.R
import jp.co.vk.ui.common_compose.VkImage
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.theme.vkSp

@Composable
fun NextVideoRecommendation(
    modifier: Modifier = Modifier,
    nextImageUrl: String,
    nextCaption: String,
    nextTitle: String,
    onGoToNext: () -> Unit,
    onClose: () -> Unit
) {
    // The click handler sits on the outer Box, so taps on the heading, the thumbnail or empty
    // space all trigger onGoToNext. The IconButton's own click handler takes taps on the button
    // itself, so those call onClose rather than both callbacks.
    Box(
        modifier = modifier.clickable(onClick = onGoToNext),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .align(Alignment.TopEnd),
            content = { NextLiveRecommendationCloseIcon() }
        )
        // The Column is centred in the Box rather than stacked under the close button, so the
        // button floats over the corner without pushing the content down.
        Column(
            modifier = Modifier
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "こちらの動画もおすすめ",
                color = colorResource(id = R.color.vk_white_1),
                fontSize = 14.vkSp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The image takes 35% of the Row's width after its 16dp side padding, and its
                // height follows from 16:9. For example, a 332dp Row leaves 300dp of content
                // width, which gives a thumbnail about 105dp wide and 59dp tall. The same drawable
                // is passed for both the loading and error resources.
                VkImage(
                    model = nextImageUrl,
                    contentDescription = nextTitle,
                    modifier = Modifier
                        .fillMaxWidth(0.35f)
                        .aspectRatio(16f / 9f)
                        .clip(RoundedCornerShape(4.dp)),
                    errorResId = R.drawable.vk_image_vk_placeholder,
                    placeholderResId = R.drawable.vk_image_vk_placeholder
                )
                Spacer(modifier = Modifier.width(12.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // An empty caption skips both the caption text and its 8dp spacer, so the
                    // title moves up to the top of the column with no leftover gap.
                    if (nextCaption.isNotEmpty()) {
                        Text(
                            text = nextCaption,
                            color = colorResource(id = R.color.vk_gray_5),
                            fontSize = 9.vkSp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                    // The title is limited to three lines and the caption to one. Text longer than
                    // that is cut off with an ellipsis, which keeps the block's height bounded
                    // next to the thumbnail.
                    Text(
                        text = nextTitle,
                        color = colorResource(id = R.color.vk_white_1),
                        fontSize = 12.vkSp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                }
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewNextVideoRecommendation() = VkTheme {
    NextVideoRecommendation(
        nextImageUrl = "https://img.example/next.jpg",
        nextCaption = "Caption",
        nextTitle = "Title",
        onGoToNext = {},
        onClose = {}
    )
}

@Composable
@Preview(showBackground = true)
fun PreviewNextVideoRecommendationWithoutCaption() = VkTheme {
    // An empty caption here exercises the branch that leaves out the caption line.
    NextVideoRecommendation(
        nextImageUrl = "https://img.example/next.jpg",
        nextCaption = "",
        nextTitle = "Title",
        onGoToNext = {},
        onClose = {}
    )
}
