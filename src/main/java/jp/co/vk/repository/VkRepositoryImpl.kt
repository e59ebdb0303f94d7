/*
 * Serves the app's repository calls by combining remote calls with local stores. A status fetched
 * remotely is written into two local sources before it is returned, and the observe methods read
 * those local stores, so a fetch drives what observers see. Content (information, banners,
 * carousel, pickup, news) comes from a service obtained from the provider on each call. An
 * unavailable service yields an empty list or null, and an unsuccessful response is logged first
 * and then yields the same. News falls back to the locally saved list only when the remote fetch
 * yields nothing.
 */
package jp.co.vk.repository

import javax.inject.Inject
import jp.co.vk.model.news.VkNewsArticle
import jp.co.vk.model.status.VkAppStatus
import jp.co.vk.model.status.VkStatus
import jp.co.vk.service.local.datasource.NonArchiveGameIdListLocalDataSource
import jp.co.vk.service.local.datasource.VkAppStatusLocalDataSource
import jp.co.vk.service.local.datasource.VkNewsLocalDataSource
import jp.co.vk.service.local.datasource.VkStatusLocalDataSource
import jp.co.vk.service.remote.api.VkApiServiceProvider
import jp.co.vk.service.remote.api.VkSpblApi
import jp.co.vk.service.remote.api.message.ArticleResponse
import jp.co.vk.service.remote.api.message.BannerResponse
import jp.co.vk.service.remote.api.message.CarouselResponse
import jp.co.vk.service.remote.api.message.InformationResponse
import jp.co.vk.service.remote.api.message.PickupResponse
import jp.co.vk.service.remote.datasource.VkStatusRemoteDataSource
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

class VkRepositoryImpl @Inject constructor(
    private val vkApiServiceProvider: VkApiServiceProvider,
    private val vkStatusLocal: VkStatusLocalDataSource,
    private val vkStatusRemote: VkStatusRemoteDataSource,
    private val vkAppStatusLocal: VkAppStatusLocalDataSource,
    private val vkSpblApi: VkSpblApi,
    private val vkNewsLocal: VkNewsLocalDataSource,
    private val nonArchiveGameIdListLocal: NonArchiveGameIdListLocalDataSource
) : VkRepository {

    override suspend fun checkApiToken() {
        vkSpblApi.checkToken()
    }

    override suspend fun getUniqueId(): String? {
        return vkSpblApi.uniqueId
    }

    override suspend fun getApiToken(): String? {
        return vkSpblApi.apiToken
    }

    /**
     * The remote result is stored in both local sources before it is returned, so observers of
     * observeStatus receive it. If the remote call throws, neither local store is touched.
     */
    override suspend fun getStatus(): VkStatus = coroutineScope {
        vkStatusRemote.getVkStatus().also {
            vkStatusLocal.set(it)
            nonArchiveGameIdListLocal.set(it.nonArchiveGameIdList)
        }
    }

    /**
     * Emits only what the local store holds, which getStatus updates; collecting this flow does
     * not trigger a remote fetch.
     */
    override fun observeStatus(): Flow<VkStatus> {
        return vkStatusLocal.observe()
    }

    /**
     * The block mutates a Mutable view of the app status, and applying it is left to the local
     * source.
     */
    override suspend fun updateAppStatus(block: VkAppStatus.Mutable.() -> Unit) {
        coroutineScope {
            vkAppStatusLocal.update(block)
        }
    }

    override fun observeAppStatus(): Flow<VkAppStatus> {
        return vkAppStatusLocal.statusFlow
    }

    override suspend fun getInformation(): List<InformationResponse> {
        // When provide() returns null, run is skipped and the method falls through to the empty
        // list. The return inside run exits getInformation itself, and a successful response with
        // no body also gives an empty list.
        vkApiServiceProvider.provide()?.getInformation()?.run {
            if (this.isSuccessful) {
                return this.body() ?: emptyList()
            } else {
                Timber.e("getInformationError: ${this.message()}")
            }
        }
        return emptyList()
    }

    override suspend fun getBanner(): List<BannerResponse> {
        vkApiServiceProvider.provide()?.getBanner()?.run {
            if (this.isSuccessful) {
                return this.body() ?: emptyList()
            } else {
                Timber.e("getBannerError: ${this.message()}")
            }
        }
        return emptyList()
    }

    override suspend fun getCarousel(): List<CarouselResponse> {
        vkApiServiceProvider.provide()?.getCarousel()?.run {
            if (this.isSuccessful) {
                return this.body() ?: emptyList()
            } else {
                Timber.e("getCarouselError: ${this.message()}")
            }
        }
        return emptyList()
    }

    /**
     * Unlike the list methods, this returns null for an unavailable service, a failed response or
     * an empty body.
     */
    override suspend fun getPickup(): PickupResponse? {
        vkApiServiceProvider.provide()?.getPickup()?.run {
            if (this.isSuccessful) {
                return this.body()
            } else {
                Timber.e("getPickupError: ${this.message()}")
            }
        }
        return null
    }

    /**
     * A null remote result triggers the local fallback. A successful response with zero articles
     * returns an empty list without reading local data. A missing image becomes an empty URL.
     */
    override suspend fun getNewsArticle(): List<VkNewsArticle> = coroutineScope {
        val response = getRemoteNewsArticleList()
        if (response != null) {
            response.articles.map {
                VkNewsArticle(
                    it.title,
                    it.title,
                    it.dateJa,
                    it.image?.url ?: "",
                    it.url
                )
            }
        } else {
            vkNewsLocal.getNewsArticleList().orEmpty()
        }
    }

    /**
     * getNewsArticle never saves remote articles itself, so this call is what keeps the local
     * fallback current.
     */
    override suspend fun setNewsArticle(articles: List<VkNewsArticle>) {
        vkNewsLocal.setNewsArticleList(articles)
    }

    /**
     * Null covers both an unavailable service and a failed response, and only the latter is
     * logged.
     */
    private suspend fun getRemoteNewsArticleList(): ArticleResponse? {
        vkApiServiceProvider.provide()?.getNewsArticle()?.run {
            if (this.isSuccessful) {
                return this.body()
            } else {
                Timber.e("getArticleError: ${this.message()}")
            }
        }
        return null
    }
}
