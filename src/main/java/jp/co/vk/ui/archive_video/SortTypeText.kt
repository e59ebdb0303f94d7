/*
 * Shows a sort type's own text label in bold, at size 12 vkSp, in the main text colour.
 */
package jp.co.vk.ui.archive_video

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import jp.co.vk.ui.archive_video.item.SortType
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.theme.vkSp

/**
 * ソートタイプテキスト
 */
private class SortTypeText(private val sortType: SortType) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The label comes from SortType itself, so the wording is changed there rather than here.
        Text(
            text = sortType.text,
            color = VkColor.mainText,
            fontSize = 12.vkSp,
            fontWeight = FontWeight.Bold,
        )
    }
}
