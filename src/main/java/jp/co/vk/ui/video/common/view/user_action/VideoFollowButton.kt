/*
 * Renders a fixed-label follow button as a CustomButton inside a Box tagged with
 * VideoFollowButtonId, so a parent layout can locate it. It holds no state: the label and the plus
 * icon never change, and onClick only forwards taps to the caller.
 */
package jp.co.vk.ui.video.common.view.user_action

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.tooling.preview.Preview
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.video.common.view.CustomButton

@Composable
fun VideoFollowButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The layout id lets the enclosing layout locate this button
    Box(
        Modifier.layoutId(VideoFollowButtonId),
        contentAlignment = Alignment.TopStart,
    ) {
        // No isChecked is passed, and the icon lambda ignores its flag, so the button always draws
        // the same plus icon.
        CustomButton(
            modifier = modifier,
            title = "注目の学校に追加",
            Icon = { _ ->
                Icon(
                    imageVector = Icons.Filled.Add,
                    contentDescription = null,
                )
            },
            onClick = onClick,
        )
    }
}

@Preview
@Composable
fun PreviewVideoFollowButton() {
    VkTheme {
        VideoFollowButton()
    }
}
