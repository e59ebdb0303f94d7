/*
 * Keeps the latest team links in a single StateFlow, so get returns its current value and
 * observers of observe receive each save.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.anyteam.AnyTeamLinks
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AnyTeamLinksCacheImpl : AnyTeamLinksCache {

    /**
     * Null until the first save, and save takes a non-null value, so it cannot be reset to null.
     */
    private val memCache = MutableStateFlow<AnyTeamLinks?>(null)

    override fun observe(): StateFlow<AnyTeamLinks?> = memCache

    override fun get(): AnyTeamLinks? = memCache.value

    override fun save(e: AnyTeamLinks) {
        memCache.value = e
    }
}
