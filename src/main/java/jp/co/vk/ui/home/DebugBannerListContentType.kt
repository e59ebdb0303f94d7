/*
 * Adapts a per-banner content-type function into a lookup by list index.
 */
package jp.co.vk.ui.home

import jp.co.vk.ui.home.item.BannerItem

class DebugBannerListContentType(
    private val contentType: (BannerItem) -> Any?,
    private val items: List<BannerItem>
) : (Int) -> Any? {
    /**
     * An index outside the item list throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
