/*
 * Stores the banner in a StateFlow that starts at null but offers no observe, so callers can only
 * read the latest value.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.stats.NpbBanner
import kotlinx.coroutines.flow.MutableStateFlow

class StatsNpbBannerCacheImpl : StatsNpbBannerCache {
    private val data = MutableStateFlow<NpbBanner?>(null)

    override fun get(): NpbBanner? = data.value

    override fun set(banner: NpbBanner) {
        data.value = banner
    }
}
