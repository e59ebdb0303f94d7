/*
 * Sends the ID token to SpblApi for authorization and wraps the returned id in an AuUniqueId. An
 * HTTP failure logs the error body and yields null, as does a successful response without a body.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.auth.AuUniqueId

import timber.log.Timber

/**
 * au ID Token 認可データの取得
 */
class AuIdTokenAuthorizationResourceImpl(val spblApi: SpblApi) : AuIdTokenAuthorizationResource {
    override suspend fun get(idToken: String): AuUniqueId? {
        val response = spblApi.authorizeAuIdToken(idToken)

        if (response.isSuccessful) {
            response.body()?.let {
                return AuUniqueId(it.response.id)
            }
        } else {
            // When there is no error body, the safe call gives null and toString() logs the text
            // "null".
            Timber.e(response.errorBody()?.string().toString())
        }

        return null
    }
}
