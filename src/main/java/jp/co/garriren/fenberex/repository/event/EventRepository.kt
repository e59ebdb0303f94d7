/*
 * Declares one suspending lookup that turns an event slug into common event info.
 */
package jp.co.garriren.fenberex.repository.event

import jp.co.garriren.fenberex.model.event.CommonEventInfo

interface EventRepository {
    suspend fun getEventInfo(slug: String): CommonEventInfo
}
