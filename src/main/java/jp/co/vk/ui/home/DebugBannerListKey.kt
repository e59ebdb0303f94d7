/*
 * Maps a list index to the key of the banner stored at that index.
 */
package jp.co.vk.ui.home

import jp.co.vk.ui.home.item.BannerItem

class DebugBannerListKey(
    private val key: (BannerItem) -> Any,
    private val items: List<BannerItem>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
