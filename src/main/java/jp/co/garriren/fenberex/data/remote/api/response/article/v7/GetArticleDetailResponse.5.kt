package jp.co.garriren.fenberex.data.remote.api.response.article.v7

import kotlinx.serialization.Serializable

/**
 * All four fields lack defaults, so a payload missing any of them fails to decode.
 */
@Serializable
class GetArticleDetailResponse(
    val id: Int,
    val title: String,
    val date: String,
    val url: String
) {

    /**
     * Nested only by name; no property here holds it, so it never decodes as part of this
     * response.
     */
    @Serializable
    data class Competition(
        val id: Int,
        val title: String,
        // Optional in the payload; missing items decode to an empty list
        val items: List<CompetitionItem> = emptyList()
    ) {

        @Serializable
        data class CompetitionItem(
            val date: String,
            val title: String?,
            val url: String?,
            val category: String,
            val thumbnail: String,
            val label: CompetitionLabel
        ) {
            @Serializable
            data class CompetitionLabel(
                val type: Int,
                val text: String
            )
        }
    }
}
