/*
 * Exposes the team settings as domain objects through a stream, a single read that may give null,
 * and a callback-driven update.
 */
package jp.co.garriren.fenberex.data.local.persistence

import jp.co.garriren.fenberex.model.anyteam.AnyTeamMutableProperties
import kotlinx.coroutines.flow.Flow

interface AnyTeamSettingsPersistence {
    fun observe(): Flow<jp.co.garriren.fenberex.model.anyteam.AnyTeamProperties>

    suspend fun get(): jp.co.garriren.fenberex.model.anyteam.AnyTeamProperties?

    suspend fun update(block: (AnyTeamMutableProperties) -> Unit)
}
