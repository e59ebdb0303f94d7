/*
 * Shows the toggle glyph for the next video recommendation: the on icon when isVisible is true,
 * otherwise the off icon. The caller holds the state and handles clicks.
 */
package jp.co.vk.ui.video.common.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ToggleOff
import androidx.compose.material.icons.filled.ToggleOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * 次の動画レコメンドの開閉ボタン
 */
@Composable
internal fun NextVideoRecommendationToggleIcon(
    isVisible: Boolean
) {
    Icon(
        imageVector = if (isVisible) Icons.Default.ToggleOn else Icons.Default.ToggleOff,
        contentDescription = null
    )
}
