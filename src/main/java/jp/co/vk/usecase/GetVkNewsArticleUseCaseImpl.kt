/*
 * Fetches news articles from the repository and, when a list comes back, stores it through
 * setNewsArticle before returning it; a null result skips the store.
 */
package jp.co.vk.usecase

import javax.inject.Inject

import jp.co.vk.model.news.VkNewsArticle
import jp.co.vk.repository.VkRepository

class GetVkNewsArticleUseCaseImpl @Inject constructor(
    private val repository: VkRepository
) : GetVkNewsArticleUseCase {
    override suspend operator fun invoke(): List<VkNewsArticle>? {
        return repository.getNewsArticle()?.also {
                repository.setNewsArticle(it)
            }
    }
}
