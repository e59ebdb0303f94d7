/*
 * Copies a common API banner's image and link URLs into a Banner.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.common.ApiCommonBanner
import jp.co.garriren.fenberex.model.common.Banner

/**
 * バナーマッパー.
 */
internal object BannerMapper {

    fun map(e: ApiCommonBanner): Banner {
        return Banner(e.imageUrl, e.linkUrl)
    }
}
