/*
 * Holds one team-links value in memory, read at once through get or followed over time through
 * observe.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.anyteam.AnyTeamLinks
import kotlinx.coroutines.flow.StateFlow

interface AnyTeamLinksCache {
    fun observe(): StateFlow<AnyTeamLinks?>
    fun get(): AnyTeamLinks?
    fun save(e: AnyTeamLinks)
}
