/*
 * Converts banner API responses into UI banner items, copying each field one-to-one.
 */
package jp.co.vk.ui.home.item

import jp.co.vk.service.remote.api.message.BannerResponse
import jp.co.vk.ui.home.BannerItemList

fun List<BannerResponse>.mapBannerItemList(): BannerItemList = BannerItemList(this.map(BannerResponse::mapBannerItem))

/**
 * Flattens the nested image into a BannerImage of URL and size.
 */
fun BannerResponse.mapBannerItem(): BannerItem =
    BannerItem(label, BannerImage(image.url, image.width, image.height), type, target)
