/*
 * Contract for fetching NPB schedules, optionally limited to a date range.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.stats.NpbSchedules

interface StatsNpbScheduleResource {
    suspend fun get(dateRange: NpbSchedules.DateRange? = null): NpbSchedules
}
