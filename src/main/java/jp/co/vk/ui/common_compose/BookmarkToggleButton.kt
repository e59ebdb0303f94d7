/*
 * Draws a 16 dp clickable bookmark icon whose look depends only on the isBookmarked flag the
 * caller passes in. It keeps no state of its own, so the caller must flip that flag in onClick for
 * the icon to change. When bookmarked, a single drawable fills the button. Otherwise a smaller add
 * icon sits centred on a pale circle. The preview shows only the bookmarked state.
 */
package jp.co.vk.ui.common_compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkTheme

@Composable
fun BookmarkToggleButton(
    modifier: Modifier = Modifier,
    isBookmarked: Boolean,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
            .size(16.dp)
    ) {
        if (isBookmarked) {
            Image(
                painter = painterResource(id = R.drawable.vk_ic_my_list_added),
                contentDescription = "ブックマークから削除",
                modifier = Modifier
                    .size(16.dp)
            )
        } else {
            // In the unbookmarked state the Box draws the circle, so the add icon needs no
            // background of its own.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(
                        color = Color(0xFFF4F6F9),
                    ),
                contentAlignment = Alignment.Center
            ) {
                // This takes half of the 16 dp circle, so the add icon is 8 dp with a 4 dp margin
                // on each side.
                Image(
                    painter = painterResource(id = R.drawable.vk_ic_navy_add),
                    contentDescription = "ブックマークに追加",
                    modifier = Modifier
                        .fillMaxSize(0.5f)
                )
            }
        }
    }
}

@Composable
@Preview(showBackground = true)
fun PreviewAddMyListButton() {
    VkTheme {
        BookmarkToggleButton(
            modifier = Modifier,
            isBookmarked = true,
            onClick = {}
        )
    }
}
