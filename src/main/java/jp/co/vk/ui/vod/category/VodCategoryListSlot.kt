/*
 * Renders the category list as a lazy-list item, with data.categories as entries, data.category
 * marked selected, and events passed straight through.
 */
package jp.co.vk.ui.vod.category

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class VodCategoryListSlot(
    private val data: VodVideoCategory.Data,
    private val event: (VodVideoCategory.Event) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        VodCategoryList(
            items = data.categories,
            selectedItem = data.category,
            event = event
        )
    }
}
