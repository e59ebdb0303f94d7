/*
 * Serializable enum whose JSON values must match the constant names full or regex exactly.
 */
package jp.co.garriren.fenberex.data.remote.api.response.live

import kotlinx.serialization.Serializable

@Serializable
enum class UrlMatchType {
    full,
    regex
}
