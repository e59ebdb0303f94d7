/*
 * Decodes a privacy policy reply into nested kotlinx.serialization classes: a status code wraps a
 * document whose sections each hold a body, and a body may nest further sections through
 * "secondaries".
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPrivacyPolicyResponse(
    val statusCode: Int,
    val response: Response
) {
    /**
     * effectiveDate stays the raw JSON string, with no date parsing.
     */
    @Serializable
    data class Response(
        val title: String,
        val preface: String,
        @SerialName("effective_date")
        val effectiveDate: String,
        @SerialName("primaries")
        val primaryList: List<Section>,
    )

    @Serializable
    data class Section(
        @SerialName("headline")
        val title: String,
        val body: Body,
    )

    /**
     * Only secondaryList has a default (null), so a body without "secondaries" still decodes,
     * while missing "list" or "links" fails decoding.
     */
    @Serializable
    data class Body(
        val text: String,
        @SerialName("list")
        val itemList: List<String>,
        @SerialName("links")
        val linkList: List<Link>,
        @SerialName("secondaries")
        val secondaryList: List<Section>? = null,
    )

    @Serializable
    data class Link(
        val text: String,
        @SerialName("src")
        val destinationUrl: String,
    )
}
