package jp.co.vk.ui.vod.category

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import jp.co.vk.ui.theme.getVkSp
import jp.co.vk.ui.vod.category.item.VodCategoryItem

/**
 * Shows the item's title in bold, with the size taken from getVkSp(12).
 */
private class VodCategoryTitle(
    private val item: VodCategoryItem,
) {
    @Composable
    fun RowScope.Content() {
        Text(
            text = item.title,
            fontSize = getVkSp(12),
            fontWeight = FontWeight.Bold
        )
    }
}
