/*
 * Holds one banner value, read with get and replaced with set.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.stats.NpbBanner

interface StatsNpbBannerCache {
    fun get(): NpbBanner?
    fun set(banner: NpbBanner)
}
