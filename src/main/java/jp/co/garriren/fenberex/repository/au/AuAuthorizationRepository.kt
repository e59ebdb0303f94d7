/*
 * Hands an id token to the token authorization resource and returns the unique id it yields, or
 * null.
 */
package jp.co.garriren.fenberex.repository.au

import jp.co.garriren.fenberex.data.remote.resource.AuIdTokenAuthorizationResource
import jp.co.garriren.fenberex.model.auth.AuUniqueId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class AuAuthorizationRepository constructor(
    private val ioDispatcher: CoroutineDispatcher,
    private val auIdTokenAuthorizationResource: AuIdTokenAuthorizationResource
) {

    /**
     * Only the resource call moves to ioDispatcher; the caller then resumes on its own context.
     */
    suspend fun authorizeAuIdToken(idToken: String): AuUniqueId? = withContext(ioDispatcher) {
        auIdTokenAuthorizationResource.get(idToken)
    }
}
