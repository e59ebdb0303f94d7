/*
 * Fetches an event from SpblApi by slug and copies the id and variable items from the wrapped
 * response into a CommonEventInfo.
 */
package jp.co.garriren.fenberex.repository.event

import javax.inject.Inject

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.event.CommonEventInfo

class EventRepositoryImpl @Inject constructor(
    private val api: SpblApi,
) : EventRepository {
    /**
     * No errors are caught here, so any exception from the API call reaches the caller.
     */
    override suspend fun getEventInfo(slug: String): CommonEventInfo {
        val response = api.getEventInfo(slug)
        return CommonEventInfo(
            id = response.response.id,
            items = response.response.variableItems,
        )
    }
}
