/*
 * Adapts a per-video key function into an index lookup over items.
 */
package jp.co.vk.ui.vod.category

import jp.co.vk.ui.vod.common.item.VodVideoItem

internal fun VideoGroupKey(
    key: (VodVideoItem) -> Any,
    items: List<VodVideoItem>
): (Int) -> Any {
    return { key(items[it]) }
}
