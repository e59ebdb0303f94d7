/*
 * Contract for fetching stats categories, where null means no result.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.stats.StatsCategories

interface StatsResource {
    suspend fun get(): StatsCategories?
}
