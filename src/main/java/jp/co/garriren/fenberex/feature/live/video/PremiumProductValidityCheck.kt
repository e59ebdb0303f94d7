/*
 * Returns true when the request lists no products; otherwise it checks them in order and stops at
 * the first check that returns true.
 */
package jp.co.garriren.fenberex.feature.live.video

import jp.co.garriren.fenberex.feature.live.video.item.LiveGameRequest
import kotlinx.coroutines.coroutineScope

internal class PremiumProductValidityCheck(
    private val delegate: LiveGameFetchDelegate,
    private val request: LiveGameRequest,
) {
    suspend operator fun invoke(): Boolean =
        if (request.ppvProducts.isEmpty()) {
            true
        } else {
            request.ppvProducts.any {
                // Wraps each check in a scope to supply isOwned's receiver.
                coroutineScope {
                    PpvOwnershipCheck(delegate, it.productId).run { isOwned() }
                }
            }
        }
}
