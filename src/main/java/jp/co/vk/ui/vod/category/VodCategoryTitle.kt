package jp.co.vk.ui.vod.category

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import jp.co.vk.ui.theme.vkSp
import jp.co.vk.ui.vod.category.item.VodCategoryItem

/**
 * Shows the item's title in bold, with the size taken from 12.vkSp.
 */
internal class VodCategoryTitle(
    private val item: VodCategoryItem,
) {
    @Composable
    fun RowScope.Content() {
        Text(
            text = item.title,
            fontSize = 12.vkSp,
            fontWeight = FontWeight.Bold
        )
    }
}
