/*
 * Decodes the serialized execution_order key into an ordered list of strings.
 */
package jp.co.garriren.fenberex.data.remote.api.response.live

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExecutionPattern(
    @SerialName("execution_order")
    val executionOrder: List<String>
)
