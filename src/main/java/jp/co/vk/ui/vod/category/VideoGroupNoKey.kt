/*
 * A key function that gives every video a null key.
 */
package jp.co.vk.ui.vod.category

import jp.co.vk.ui.vod.common.item.VodVideoItem

internal val VideoGroupNoKey = { _: VodVideoItem -> null }
