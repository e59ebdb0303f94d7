package jp.co.garriren.fenberex.data.remote.api.response.article.v7

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoded with kotlinx.serialization. id, title and date have no defaults, so a body missing any
 * of them fails to decode. Category and Competition are only nested types, not fields here. Their
 * lists become empty when the key is absent.
 */
@Serializable
data class GetArticleDetailResponse(
    val id: Int,
    val title: String,
    val date: String,
) {
    /**
     * @property label カテゴリーラベル
     * @property slug カテゴリー
     * @property isActive 選択状態
     * @property articles 記事一覧
     */
    @Serializable
    data class Category(
        val label: String,
        val slug: String,
        @SerialName("is_active")
        val isActive: Boolean,
        val articles: List<Article> = listOf(),
    ) {
        /**
         * @property title 記事タイトル
         * @property link 記事のリンク
         * @property thumbnail サムネイル画像
         * @property date 記事日時
         * @property isNew NEW有無
         */
        @Serializable
        data class Article(
            val title: String,
            val link: String,
            val thumbnail: String,
            val date: String,
            @SerialName("is_new")
            val isNew: Boolean,
        )
    }

    /**
     * @property id トーナメント・リーグID
     * @property title タイトル
     * @property items 大会情報
     */
    @Serializable
    data class Competition(
        val id: Int,
        val title: String,
        val items: List<CompetitionItem> = listOf(),
    )
}
