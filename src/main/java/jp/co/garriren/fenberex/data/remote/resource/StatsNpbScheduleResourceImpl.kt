/*
 * Fetches NPB schedules from SpblApi and maps the payload to the domain model, with an empty
 * schedule list as the fallback on any failure.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.data.remote.resource.mapper.StatsNpbScheduleMapper
import jp.co.garriren.fenberex.model.stats.NpbSchedules
import timber.log.Timber

class StatsNpbScheduleResourceImpl(
    private val api: SpblApi
) : StatsNpbScheduleResource {

    override suspend fun get(dateRange: NpbSchedules.DateRange?): NpbSchedules {
        // A null range passes null for both dates; otherwise each bound is formatted as eight
        // yyyyMMdd digits.
        val fromDate = dateRange?.first?.format(scheduleRequestFormatter)
        val toDate = dateRange?.last?.format(scheduleRequestFormatter)
        val response = api.getStatsNpbSchedule(firstDate = fromDate, lastDate = toDate)

        if (response.isSuccessful) {
            return response.body() ?. let {
                StatsNpbScheduleMapper.map(it.response)
            } ?: NpbSchedules(emptyList(), null)
        } else {
            Timber.e(response.errorBody()?.string().toString())
            return NpbSchedules(emptyList(), null)
        }
    }
}
