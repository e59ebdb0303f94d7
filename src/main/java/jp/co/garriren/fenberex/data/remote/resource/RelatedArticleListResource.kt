/*
 * Declares a suspending lookup of related articles by category id that returns a nullable list.
 */
package jp.co.garriren.fenberex.data.remote.resource

import jp.co.garriren.fenberex.model.article.RelatedArticle

interface RelatedArticleListResource {

    suspend fun get(categoryId: Long): List<RelatedArticle>?
}
