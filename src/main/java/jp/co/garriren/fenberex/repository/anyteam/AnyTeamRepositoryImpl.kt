/*
 * Backs the AnyTeam repository with three sources: a links cache, a remote links resource, and a
 * persistence store for properties. Suspending reads and property updates switch to the injected
 * I/O dispatcher. The observe methods and saveLinks run in the caller's context. getLinks does not
 * write remote results back into the cache.
 */
package jp.co.garriren.fenberex.repository.anyteam

import jp.co.garriren.fenberex.data.local.cache.AnyTeamLinksCache
import jp.co.garriren.fenberex.data.local.persistence.AnyTeamSettingsPersistence
import jp.co.garriren.fenberex.data.remote.resource.anyteam.AnyTeamLinksResource
import jp.co.garriren.fenberex.model.anyteam.AnyTeamLinks
import jp.co.garriren.fenberex.model.anyteam.AnyTeamMutableProperties
import jp.co.garriren.fenberex.model.anyteam.AnyTeamProperties
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

class AnyTeamRepositoryImpl(
    private val ioDispatcher: CoroutineDispatcher,
    private val linksCache: AnyTeamLinksCache,
    private val linksResource: AnyTeamLinksResource,
    private val propertiesPersistence: AnyTeamSettingsPersistence
) : AnyTeamRepository {

    override fun observeLinks(): Flow<AnyTeamLinks> {
        // filterNotNull hides an empty cache, so subscribers see nothing until some links are
        // cached.
        return linksCache.observe().filterNotNull()
    }

    override fun observeProperties(): Flow<AnyTeamProperties?> {
        return propertiesPersistence.observe()
    }

    override suspend fun getLinks(): AnyTeamLinks {
        return withContext(ioDispatcher) {
            // A cached value wins, and only a null cache value leads to a remote fetch.
            linksCache.get() ?: linksResource.get()
        }
    }

    override suspend fun getProperties(): AnyTeamProperties? {
        return withContext(ioDispatcher) { propertiesPersistence.get() }
    }

    override fun saveLinks(links: AnyTeamLinks) {
        linksCache.save(links)
    }

    override suspend fun saveProperties(block: AnyTeamMutableProperties.() -> Unit) {
        withContext(ioDispatcher) {
            // The caller's block is passed through unchanged, and persistence applies it to the
            // mutable properties.
            propertiesPersistence.update(block)
        }
    }
}
