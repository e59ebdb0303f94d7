/*
 * Builds a VkStatus from the status endpoint. It then overlays home and live feature flags and the
 * non-archive game id list from a separately fetched config. The config fetch is retried with
 * doubling waits. A config failure other than cancellation leaves the status as fetched, while a
 * status request error does propagate.
 */
package jp.co.vk.service.remote.datasource

import java.util.concurrent.CancellationException

import javax.inject.Inject

import jp.co.garriren.fenberex.data.remote.api.SpblStaticResourceApi
import jp.co.garriren.fenberex.data.remote.api.response.vk.GetVkConfigResponse
import jp.co.vk.model.VkGameId
import jp.co.vk.model.status.VkStatus
import jp.co.vk.service.remote.api.VkStatusApiService
import jp.co.vk.service.remote.api.VkStatusApiServiceConfig
import jp.co.vk.service.remote.mapper.map

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

import okhttp3.internal.toImmutableList

class VkStatusRemoteDataSourceImpl @Inject constructor(
    private val vkStatusApiServiceConfig: VkStatusApiServiceConfig,
    private val vkStatusApiService: VkStatusApiService,
    private val spblStaticResourceApi: SpblStaticResourceApi,
) : VkStatusRemoteDataSource {
    override suspend fun getVkStatus(): VkStatus = coroutineScope {
        // Throws if the response body is null; the config is only fetched after this succeeds.
        val status = vkStatusApiService.getStatus(vkStatusApiServiceConfig.statusEndPoint).body()!!.map()
        // A null config means every attempt failed, so the plain status is returned.
        val vkConfig = getVkConfig() ?: return@coroutineScope status

        val statusWithConfig: VkStatus = status.copy(
            isNoticeEnabled = vkConfig.home.isActiveNotice,
            isCarouselEnabled = vkConfig.home.isActiveCarousel,
            isBannerEnabled = vkConfig.home.isActiveBanner,
            isMiddleBannerEnabled = vkConfig.home.isActiveMiddleBanner,
            isHomeCalendarEnabled = vkConfig.home.isActiveCalendar,
            isLiveCalendarEnabled = vkConfig.live.isActiveCalendar,
            isYellCommentEnabled = vkConfig.live.isActiveYellComment,
            nonArchiveGameIdList = vkConfig.nonArchiveGameIdList.map { VkGameId(it) }.toImmutableList(),
        )

        return@coroutineScope statusWithConfig
    }

    /**
     * 3回までリトライして取得に失敗した場合はnullを返す
     */
    private suspend fun getVkConfig(): GetVkConfigResponse? = coroutineScope {
        // Three attempts in total: the wait is 1 s after the first failure, 2 s after the second,
        // and none after the last.
        var remaining = 3
        val factor = 2
        var currentDelaySeconds = 1
        while (remaining > 0) {
            val result: Result<GetVkConfigResponse> = coroutineScope {
                try {
                    Result.success(spblStaticResourceApi.getVkConfig())
                } catch (e: TimeoutCancellationException) {
                    Result.failure(e)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }
            if (result.isSuccess) return@coroutineScope result.getOrNull()
            // 次のリトライまで待機し、待機時間を倍にする
            if (--remaining > 0) {
                delay(currentDelaySeconds.toDuration(DurationUnit.SECONDS))
                currentDelaySeconds *= factor
            }
        }
        null
    }
}
