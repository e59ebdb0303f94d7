/*
 * Renders a bookmark toggle as a CustomButton inside a Box tagged with VideoBookmarkButtonId, so a
 * parent layout can locate and place it. isBookmarked picks the label, the icon and the checked
 * flag, while onClick only reports taps, so the caller must update the bookmarked state itself.
 */
package jp.co.vk.ui.video.common.view.user_action

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.tooling.preview.Preview
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.video.common.view.CustomButton

@Composable
fun VideoBookmarkButton(
    isBookmarked: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The layout id lets the enclosing layout locate this button
    Box(
        Modifier.layoutId(VideoBookmarkButtonId),
        contentAlignment = Alignment.TopStart,
    ) {
        // The caller's modifier styles the inner button, and the Box carries only the layout id.
        // The icon lambda draws a filled bookmark when its flag is true and an outlined one
        // otherwise.
        CustomButton(
            modifier = modifier,
            title = if (isBookmarked) "ブックマーク済み" else "ブックマーク",
            Icon = { isActive ->
                Icon(
                    imageVector = if (isActive) Icons.Filled.Bookmark else Icons.Outlined.BookmarkBorder,
                    contentDescription = null,
                )
            },
            onClick = onClick,
            isChecked = isBookmarked,
        )
    }
}

@Preview
@Composable
fun PreviewVideoBookmarkButton() {
    // Shows both states, unbookmarked above bookmarked, so they can be compared side by side.
    VkTheme {
        Column {
            VideoBookmarkButton(isBookmarked = false)
            VideoBookmarkButton(isBookmarked = true)
        }
    }
}
