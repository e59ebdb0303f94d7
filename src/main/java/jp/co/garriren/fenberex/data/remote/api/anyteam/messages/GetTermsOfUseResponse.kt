/*
 * Gives the JSON shape of a terms-of-use reply for kotlinx.serialization: a status code wrapping a
 * list of documents, each split into sections whose bodies hold paragraphs of item texts.
 */
package jp.co.garriren.fenberex.data.remote.api.anyteam.messages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails if any key is absent.
 */
@Serializable
data class GetTermsOfUseResponse(
    val statusCode: Int,
    val response: Response
) {

    @Serializable
    data class Response(
        @SerialName("list")
        val termsOfUseList: List<TermsOfUse>
    )

    @Serializable
    data class TermsOfUse(
        @SerialName("title")
        val title: String,
        val preface: String,
        @SerialName("articles")
        val sections: List<Section>
    ) {

        @Serializable
        data class Section(
            @SerialName("headline")
            val title: String,
            @SerialName("body")
            val body: Body
        )

        @Serializable
        data class Body(
            @SerialName("text")
            val title: String,
            val paragraphs: List<Paragraph>
        )

        @Serializable
        data class Paragraph(
            @SerialName("text")
            val text: String,
            val items: List<Item>
        ) {
            @Serializable
            data class Item(
                @SerialName("text")
                val text: String
            )
        }
    }
}
