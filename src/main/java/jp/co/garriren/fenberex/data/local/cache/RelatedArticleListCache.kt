/*
 * Stores related article lists keyed by string, read with index syntax and watched per key; null
 * means nothing is stored for that key.
 */
package jp.co.garriren.fenberex.data.local.cache

import jp.co.garriren.fenberex.model.article.RelatedArticle
import kotlinx.coroutines.flow.Flow

interface RelatedArticleListCache {
    fun observe(key: String): Flow<List<RelatedArticle>?>
    operator fun get(key: String): List<RelatedArticle>?
    fun save(key: String, e: List<RelatedArticle>)
}
