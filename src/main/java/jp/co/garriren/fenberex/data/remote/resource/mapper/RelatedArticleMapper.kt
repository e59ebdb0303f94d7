/*
 * Converts related-article API responses into article models one by one. Category conversion goes
 * to CategoryMapper, the thumbnail comes from the nested media image, and the date's UTC offset
 * gets a colon added.
 */
package jp.co.garriren.fenberex.data.remote.resource.mapper

import jp.co.garriren.fenberex.data.remote.api.response.article.RelatedArticle
import jp.co.garriren.fenberex.model.article.RelatedArticle as RelatedArticleModel

object RelatedArticleMapper {

    fun map(response: List<RelatedArticle>): List<RelatedArticleModel> = response.map { map(it) }

    fun map(response: RelatedArticle): RelatedArticleModel {
        return RelatedArticleModel(
            id = response.id,
            date = response.date.toISO8601Extensions(),
            title = response.title,
            category = CategoryMapper.map(response.category),
            thumbnailUrl = response.media.image.thumbnailUrl,
            articleUrl = response.url,
        )
    }

    /**
     * Adds a colon to a plus offset written as four digits, so "10:00:00+0900" becomes
     * "10:00:00+09:00". A value with no plus, with more than one plus, or whose offset already has
     * a colon is returned unchanged.
     */
    private fun String.toISO8601Extensions(): String {
        var result = this
        val parts = this.split("+")
        if (parts.size == 2) {
            val offset = parts[1]
            if (!offset.contains(":")) {
                val time = parts[0]
                val tHH = offset.substring(0..1)
                val tmm = offset.substring(2..3)
                result = "$time+$tHH:$tmm"
            }
        }
        return result
    }
}
