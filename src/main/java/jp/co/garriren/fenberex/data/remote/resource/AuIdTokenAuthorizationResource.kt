/*
 * Contract that turns an au ID token into an AuUniqueId, or null.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.auth.AuUniqueId

/**
 * au ID Token 認可データ
 */
interface AuIdTokenAuthorizationResource {
    suspend fun get(idToken: String): AuUniqueId?
}
