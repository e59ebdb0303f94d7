/*
 * Declares a suspending use case that yields news articles or null.
 */
package jp.co.vk.usecase

import jp.co.vk.model.news.VkNewsArticle

interface GetVkNewsArticleUseCase {
    suspend operator fun invoke(): List<VkNewsArticle>?
}
