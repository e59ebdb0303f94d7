/*
 * A no-argument callback that, when invoked, sends a SelectCategory event for the item given at
 * construction.
 */
package jp.co.vk.ui.vod.category

import jp.co.vk.ui.vod.category.item.VodCategoryItem

internal class VodCategorySelectAction(
    private val event: (VodVideoCategory.Event) -> Unit,
    private val item: VodCategoryItem,
) : () -> Unit {
    override fun invoke() {
        event(VodVideoCategory.Event.SelectCategory(item))
    }
}
