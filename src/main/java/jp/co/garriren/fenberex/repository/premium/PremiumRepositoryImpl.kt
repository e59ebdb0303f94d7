/*
 * Serves premium purchase states by delegating to a remote resource and, for tournament passes, a
 * local cache. Ticket status always comes from the resource. Pass status is read from the cache
 * first and falls back to the resource only when the cache yields null. Both reads run on the
 * injected IO dispatcher.
 */
package jp.co.garriren.fenberex.repository.premium

import com.fenberex.core.di.IoDispatcher
import javax.inject.Inject

import jp.co.garriren.fenberex.data.local.cache.PremiumTournamentPassAcquisitionCache
import jp.co.garriren.fenberex.data.remote.resource.premium.PremiumProductAcquisitionStatusResource
import jp.co.garriren.fenberex.model.premium.PremiumProductAcquisitionStatus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class PremiumRepositoryImpl @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val premiumProductAcquisitionStatusResource: PremiumProductAcquisitionStatusResource,
    private val premiumTournamentPassAcquisitionCache: PremiumTournamentPassAcquisitionCache,
) : PremiumRepository {

    override suspend fun getTicketAcquisitionStatus(productId: String): PremiumProductAcquisitionStatus =
        withContext(ioDispatcher) {
            premiumProductAcquisitionStatusResource.getTicketAcquisitionStatus(productId)
        }

    override suspend fun getTournamentPassAcquisitionStatus(productId: String): PremiumProductAcquisitionStatus =
        withContext(ioDispatcher) {
            // A cached non-null value wins, so a status stored through
            // setTournamentPassAcquisitionStatus shadows the remote answer for that product ID.
            // The resource result is not written back to the cache here.
            premiumTournamentPassAcquisitionCache.get(productId)
                ?: premiumProductAcquisitionStatusResource.getTournamentPassAcquisitionStatus(productId)
        }

    override suspend fun setTournamentPassAcquisitionStatus(productId: String, status: PremiumProductAcquisitionStatus) {
        premiumTournamentPassAcquisitionCache.set(productId, status)
    }
}
