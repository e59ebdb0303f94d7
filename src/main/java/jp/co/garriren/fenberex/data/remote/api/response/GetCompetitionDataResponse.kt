/*
 * Kotlinx serialization models for one competition data response: a status plus two tab lists of
 * competitions, each holding articles whose JSON keys "items", "title", "url" and "thumbnail" map
 * to renamed properties.
 */
package jp.co.garriren.fenberex.data.remote.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetCompetitionDataResponse(
    val status: ApiStatus,
    val response: Response,
) {
    @Serializable
    data class Response(
        val tab1: List<Competition>,
        val tab2: List<Competition>,
    )

    @Serializable
    data class Competition(
        val title: String,
        @SerialName("items")
        val articleList: List<Article>,
    )

    @Serializable
    data class Article(
        val date: String,
        @SerialName("title")
        private val _title: String? = null,
        @SerialName("url")
        val pageUrl: String = "",
        val category: String,
        @SerialName("thumbnail")
        val thumbnailUrl: String,
        val label: Label,
    ) {
        val title: String
            get() = _title.orEmpty()

        @Serializable
        data class Label(
            val type: Int,
            val text: String,
        ) {
            // Known integer values for Label.type, with NONE as zero.
            object Type {
                const val NONE = 0
                const val NEW = 1               //NEW
                const val LIVE = 2              //LIVE
                const val FEATURED = 3          //注目
                const val HIGHLIGHT = 4         //ハイライト
                const val MISSED = 5            //見逃し配信
            }
        }
    }
}
