/*
 * Draws the close (X) icon for the next stream recommendation, tinted with the app's white color
 * resource and given a spoken label; it takes no parameters and handles no clicks.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import jp.co.vk.ui.R

/**
 * 次の配信レコメンドの閉じるアイコン(バツアイコン)のView
 */
@Composable
internal fun NextLiveRecommendationCloseIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "次の動画を閉じる",
        tint = colorResource(R.color.vk_white_1)
    )
}
