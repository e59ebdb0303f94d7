/*
 * Declares a suspending fetch of the NPB stats banner that returns a nullable NpbBanner.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.stats.NpbBanner

interface StatsNpbBannerResource {

    suspend fun get(): NpbBanner?
}
