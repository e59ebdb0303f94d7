/*
 * Calls the v7 related-article endpoint and turns each item of a successful body into a
 * RelatedArticle. The numeric article id is taken from the item's idTag. Error responses and
 * missing bodies give null.
 */
package jp.co.garriren.fenberex.data.remote.resource

import android.net.Uri
import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.article.RelatedArticle
import jp.co.garriren.fenberex.model.common.Category
import kotlinx.coroutines.coroutineScope

@Suppress("BlockingMethodInNonBlockingContext")
class RelatedArticleListResourceImpl(
    private val api: SpblApi
) : RelatedArticleListResource {

    override suspend fun get(categoryId: Long): List<RelatedArticle>? = coroutineScope {
        api.getRelatedArticleV7(categoryId).run {
            if (isSuccessful) {
                body()?.let { response ->
                    response.data.map {
                        // A missing title or category label becomes an empty string, and the raw
                        // idTag is kept alongside the parsed id.
                        RelatedArticle(
                            extractArticleId(it.idTag),
                            it.mTime,
                            it.title ?: "",
                            Category(it.categoryLabel ?: ""),
                            it.imgThumbnailUrl,
                            it.idTag
                        )
                    }
                }
            } else null
        }
    }

    /**
     * For a tag such as "/articles/123", the path segments are ["articles", "123"], so the result
     * is 123. A missing or non-numeric second segment gives -1.
     */
    private fun extractArticleId(urlString: String) =
        Uri.parse(urlString).pathSegments.getOrNull(1)?.toLongOrNull() ?: -1L
}
