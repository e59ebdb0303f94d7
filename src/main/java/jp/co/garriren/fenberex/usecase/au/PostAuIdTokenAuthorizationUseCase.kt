/*
 * Sends an au ID token to the authorization repository on the given dispatcher and hands back the
 * unique id it yields, or null.
 */
package jp.co.garriren.fenberex.usecase.au

import jp.co.garriren.fenberex.model.auth.AuUniqueId
import jp.co.garriren.fenberex.repository.au.AuAuthorizationRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostAuIdTokenAuthorizationUseCase(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val auRepo: AuAuthorizationRepository
){
    suspend operator fun invoke(idToken: String
    ): AuUniqueId? {
        // A null from the repository passes through unchanged here, whereas the article detail use
        // case throws on null.
        return withContext(defaultDispatcher) {
            auRepo.authorizeAuIdToken(idToken)
        }
    }
}
