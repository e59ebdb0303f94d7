/*
 * Adapts a per-video content type function into an index lookup over items.
 */
package jp.co.vk.ui.vod.category

import jp.co.vk.ui.vod.common.item.VodVideoItem

internal fun VideoGroupContentType(
    contentType: (VodVideoItem) -> Any?,
    items: List<VodVideoItem>,
): (Int) -> Any? {
    return { contentType(items[it]) }
}
