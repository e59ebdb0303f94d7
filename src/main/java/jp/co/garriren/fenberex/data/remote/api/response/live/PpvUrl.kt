/*
 * Describes one serializable LiveConfigUrl entry, mapping snake_case JSON keys onto properties;
 * the execution_order key fills the overridden getPattern list.
 */
package jp.co.garriren.fenberex.data.remote.api.response.live

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PpvUrl(
    override val url: String,
    override val match: UrlMatchType,
    val type: Type,
    @SerialName("product_id")  val productId: String,
    val category: String,
    @SerialName("au_id_log_title")  val auIdLogTitle: String,
    @SerialName("execution_order") override val getPattern: List<ExecutionPattern>
): LiveConfigUrl {
    @Serializable
    enum class Type {
        /**
         * The JSON string "pass" decodes to Pass, and "ticket" decodes to Ticket.
         */
        @SerialName("pass") Pass,
        @SerialName("ticket") Ticket,
    }
}
