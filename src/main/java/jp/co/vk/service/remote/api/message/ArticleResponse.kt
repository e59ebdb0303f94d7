/*
 * Decodes an article list plus the JSON "continue" object, stored as continueParam.
 */
package jp.co.vk.service.remote.api.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArticleResponse(
    @SerialName("continue")
    val continueParam: Continue,
    val articles: List<Article>
)
