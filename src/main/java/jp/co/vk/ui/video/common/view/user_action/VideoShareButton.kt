/*
 * Renders a share action as a CustomButton with the filled Share icon and a fixed label, forwards
 * taps to the caller's onClick, and adds a themed preview.
 */
package jp.co.vk.ui.video.common.view.user_action

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.tooling.preview.Preview
import jp.co.vk.ui.theme.VkTheme
import jp.co.vk.ui.video.common.view.CustomButton

@Composable
internal fun VideoShareButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The wrapping Box carries the layout id, so a parent layout can find this button by
    // VideoShareButtonId, while the caller's modifier goes to the inner button.
    Box(
        modifier = Modifier.layoutId(VideoShareButtonId),
        contentAlignment = Alignment.TopStart
    ) {
        CustomButton(
            modifier,
            "シェア",
            { _ ->
                Icon(
                    imageVector = Icons.Filled.Share,
                    contentDescription = null,
                )
            },
            onClick,
        )
    }
}

@Composable
@Preview
fun PreviewVideoShareButton() {
    VkTheme {
        VideoShareButton()
    }
}
