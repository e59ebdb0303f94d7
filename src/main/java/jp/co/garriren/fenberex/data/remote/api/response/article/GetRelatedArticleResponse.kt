/*
 * Pairs an ApiStatus with a nested Response that holds the related articles.
 */
package jp.co.garriren.fenberex.data.remote.api.response.article

import jp.co.garriren.fenberex.data.remote.api.response.ApiStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetRelatedArticleResponse (
  val status: ApiStatus,
  val response: Response,
) {
  /**
   * Maps the JSON key "articles" to articleList, which has no default, so the key is required.
   */
  @Serializable
  data class Response (
    @SerialName("articles")
    val articleList: List<RelatedArticle>,
  )
}
