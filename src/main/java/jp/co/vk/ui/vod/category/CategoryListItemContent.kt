/*
 * Builds each row of a lazy list of VOD categories as a rounded button that sends its selection
 * through the event handler. The returned object is called with the list scope and a row index.
 * The index picks the item, and the item whose id equals the shown category's id is disabled so
 * that it reads as the current one.
 */
package jp.co.vk.ui.vod.category

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import jp.co.vk.ui.R
import jp.co.vk.ui.theme.VkColor
import jp.co.vk.ui.vod.category.item.VodCategoryItem

/**
 * The handler of the VOD category screen's events.
 */
internal typealias VodRecommendTopEvent = (VodVideoCategory.Event) -> Unit

internal fun interface CategoryListItemContent {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int)
}

internal fun CategoryListItemContent(
    items: List<VodCategoryItem>,
    event: VodRecommendTopEvent,
    category: VodCategoryItem,
): CategoryListItemContent {
    return CategoryListItemContent { scope, index ->
        with(scope) {
            // This throws when index is outside items, so the list's row count must come from this
            // same items list.
            val item = items[index]
            // The click action is remembered per event and item, so recomposition reuses it until
            // either one changes.
            Button(
                modifier = Modifier.defaultMinSize(minHeight = 32.dp),
                onClick = remember(event, item) { VodCategorySelectAction(event, item) },
                // The currently selected category is shown disabled
                enabled = (item.id != category.id),
                shape = RoundedCornerShape(32.0.dp),
                colors = with(VkColor) {
                    ButtonDefaults.buttonColors(
                        containerColor = inactiveBackground,
                        disabledContainerColor = active,
                        contentColor = active,
                        disabledContentColor = colorResource(id = R.color.vk_white_1)
                    )
                },
                content = { with(VodCategoryTitle(item)) { Content() } }
            )
        }
    }
}
