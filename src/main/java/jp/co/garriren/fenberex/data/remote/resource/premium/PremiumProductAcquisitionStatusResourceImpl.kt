/*
 * Asks the remote API whether a premium product is held and maps the reply onto a
 * PremiumProductAcquisitionStatus that carries the queried product ID. Tournament passes and
 * tickets take the same path and differ only in the endpoint called. A successful reply is tested
 * for owned, then not owned, then not found, and the first match wins. Any other reply, or a
 * failed response, is logged and turned into a RuntimeException, so callers must catch it.
 */
package jp.co.garriren.fenberex.data.remote.resource.premium

import javax.inject.Inject

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.premium.PremiumProductAcquisitionStatus

import kotlinx.coroutines.coroutineScope

import timber.log.Timber

class PremiumProductAcquisitionStatusResourceImpl @Inject constructor(
    private val api: SpblApi
) : PremiumProductAcquisitionStatusResource {

    override suspend fun getTournamentPassAcquisitionStatus(productId: String): PremiumProductAcquisitionStatus {
        return coroutineScope {
            val response = api.getPremiumTournamentPassAcquisitionStatus(productId)
            if (response.isSuccessful) {
                // A successful response with no body stops here with a NullPointerException, not
                // with the RuntimeException used below.
                val result = response.body()!!
                // The checks run in order, so a body that met more than one predicate would map to
                // Owned before NotOwned or NotFound.
                when {
                    result.isOwned() -> {
                        PremiumProductAcquisitionStatus.Owned(productId)
                    }
                    result.isNotOwned() -> {
                        PremiumProductAcquisitionStatus.NotOwned(productId)
                    }
                    result.isNotFound() -> {
                        PremiumProductAcquisitionStatus.NotFound(productId)
                    }
                    else -> {
                        Timber.w("error: " + response.errorBody())
                        throw RuntimeException()
                    }
                }
            } else {
                // A failed response carries no status to map, so its error body is logged before
                // throwing.
                Timber.w("error: " + response.errorBody())
                throw RuntimeException()
            }
        }
    }

    override suspend fun getTicketAcquisitionStatus(productId: String): PremiumProductAcquisitionStatus {
        return coroutineScope {
            val response = api.getPremiumTicketAcquisitionStatus(productId)
            if (response.isSuccessful) {
                val result = response.body()!!
                when {
                    result.isOwned() -> {
                        PremiumProductAcquisitionStatus.Owned(productId)
                    }
                    result.isNotOwned() -> {
                        PremiumProductAcquisitionStatus.NotOwned(productId)
                    }
                    result.isNotFound() -> {
                        PremiumProductAcquisitionStatus.NotFound(productId)
                    }
                    else -> {
                        Timber.w("error: " + response.errorBody())
                        throw RuntimeException()
                    }
                }
            } else {
                Timber.w("error: " + response.errorBody())
                throw RuntimeException()
            }
        }
    }
}
