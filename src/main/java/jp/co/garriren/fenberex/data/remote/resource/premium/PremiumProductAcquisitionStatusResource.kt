/*
 * Declares suspending lookups that take a product ID and report whether a tournament pass or a
 * ticket is held, as an acquisition status.
 */
package jp.co.garriren.fenberex.data.remote.resource.premium

import jp.co.garriren.fenberex.model.premium.PremiumProductAcquisitionStatus

interface PremiumProductAcquisitionStatusResource {
    suspend fun getTournamentPassAcquisitionStatus(productId: String): PremiumProductAcquisitionStatus
    suspend fun getTicketAcquisitionStatus(productId: String): PremiumProductAcquisitionStatus
}
