/*
 * Defines how AnyTeam links and properties are observed as flows, read once by suspending calls,
 * and saved.
 */
package jp.co.garriren.fenberex.repository.anyteam

import jp.co.garriren.fenberex.model.anyteam.AnyTeamLinks
import jp.co.garriren.fenberex.model.anyteam.AnyTeamMutableProperties
import jp.co.garriren.fenberex.model.anyteam.AnyTeamProperties
import kotlinx.coroutines.flow.Flow

interface AnyTeamRepository {
    fun observeLinks(): Flow<AnyTeamLinks>
    /**
     * Properties may not exist yet, so both this flow and getProperties allow null.
     */
    fun observeProperties(): Flow<AnyTeamProperties?>

    suspend fun getLinks(): AnyTeamLinks
    suspend fun getProperties(): AnyTeamProperties?

    fun saveLinks(links: AnyTeamLinks)
    suspend fun saveProperties(block: AnyTeamMutableProperties.() -> Unit)
}
