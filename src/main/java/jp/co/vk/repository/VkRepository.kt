/*
 * Declares app-level data access for the API token, news articles, app status, unique id and
 * home-screen information, banner, carousel and pickup responses. The suspend functions are
 * one-shot reads or writes, while the two observe functions expose flows of status changes.
 */
package jp.co.vk.repository

import jp.co.vk.model.news.VkNewsArticle
import jp.co.vk.model.status.VkAppStatus
import jp.co.vk.model.status.VkStatus
import jp.co.vk.service.remote.api.message.BannerResponse
import jp.co.vk.service.remote.api.message.CarouselResponse
import jp.co.vk.service.remote.api.message.InformationResponse
import jp.co.vk.service.remote.api.message.PickupResponse
import kotlinx.coroutines.flow.Flow

interface VkRepository {
    suspend fun getApiToken(): String?
    suspend fun checkApiToken()
    suspend fun getNewsArticle(): List<VkNewsArticle>
    suspend fun setNewsArticle(newsArticles: List<VkNewsArticle>)
    /**
     * The block runs with a VkAppStatus.Mutable receiver, so callers change fields on it.
     */
    suspend fun updateAppStatus(block: VkAppStatus.Mutable.() -> Unit)
    suspend fun getUniqueId(): String?
    suspend fun getInformation(): List<InformationResponse>
    suspend fun getBanner(): List<BannerResponse>
    suspend fun getCarousel(): List<CarouselResponse>
    /**
     * Unlike the list getters, this one can return null.
     */
    suspend fun getPickup(): PickupResponse?
    suspend fun getStatus(): VkStatus
    fun observeStatus(): Flow<VkStatus>
    fun observeAppStatus(): Flow<VkAppStatus>
}
