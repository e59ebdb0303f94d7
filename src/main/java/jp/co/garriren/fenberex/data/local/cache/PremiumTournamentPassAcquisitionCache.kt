/*
 * Maps a product id to its acquisition status through index operators; get returns a non-null
 * status, so even an id never set must still yield one.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.premium.PremiumProductAcquisitionStatus

interface PremiumTournamentPassAcquisitionCache {
    operator fun get(productId: String): PremiumProductAcquisitionStatus
    operator fun set(productId: String, status: PremiumProductAcquisitionStatus)
}
