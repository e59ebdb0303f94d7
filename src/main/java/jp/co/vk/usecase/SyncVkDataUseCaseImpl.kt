/*
 * Syncs app data on the injected dispatcher through a fixed sequence of remote calls, each wrapped
 * in a bounded retry that swallows failure. The token check always runs. The status fetch, school
 * and prefecture fetch, one-time topic subscription and two parallel list loads follow only when
 * loading is allowed. A failed step never stops later steps, because the retry helper returns
 * normally either way, while cancellation still propagates.
 */
package jp.co.vk.usecase

import javax.inject.Inject
import jp.co.garriren.fenberex.data.local.persistence.VkAuthPersistence
import jp.co.vk.repository.VkExtraLiveRepository
import jp.co.vk.repository.VkRepository
import jp.co.vk.repository.VkSchoolRepository
import jp.co.vk.service.notification.VkTopicSubscriber
import jp.co.vk.usecase.vod.GetVodVideoCategoryListUseCase
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.fenberex.core.di.DefaultDispatcher

class SyncVkDataUseCaseImpl @Inject constructor(
    @DefaultDispatcher val dispatcher: CoroutineDispatcher,
    private val vkRepository: VkRepository,
    private val getVodVideoCategoryList: GetVodVideoCategoryListUseCase,
    private val vkSchoolRepository: VkSchoolRepository,
    private val extraLiveRepository: VkExtraLiveRepository,
    private val vkAuthPersistence: VkAuthPersistence,
) : SyncVkDataUseCase {

    override suspend fun invoke(allowToLoadData: Boolean): Unit = withContext(dispatcher) {
        processUntilSuccess {
            vkRepository.checkApiToken()
        }
        // Only the token check runs when loading is not allowed, and the caller gets Unit either
        // way.
        if (allowToLoadData.not()) {
            return@withContext
        }

        processUntilSuccess {
            vkRepository.getStatus()
        }

        processUntilSuccess {
            vkSchoolRepository.fetchAllPrefectureAndSchoolFromRemote()
        }

        runTopicBackfillIfNeeded()

        // The category and extra live loads are independent, so they run concurrently in this
        // scope, and invoke returns only after both retry loops finish.
        awaitAll(
            async {
                processUntilSuccess {
                    getVodVideoCategoryList.invoke()
                }
            },
            async {
                processUntilSuccess {
                    extraLiveRepository.getList()
                }
            }
        )
    }

    // Subscribes once to the topics of every followed school and prefecture.
    private suspend fun runTopicBackfillIfNeeded() {
        if (vkAuthPersistence.topicBackfillDone) return

        // If either list fetch fails, this returns before the flag is set, so the backfill is
        // tried again on the next invoke.
        val selectedSchools = suspendRunCatching { vkSchoolRepository.getSelectedFollowList() }
            .getOrNull() ?: return
        val selectedPrefectures = suspendRunCatching { vkSchoolRepository.getSelectedPrefectureFollowList() }
            .getOrNull() ?: return

        selectedSchools
            .filter { it.isFollowed }
            .forEach { VkTopicSubscriber.subscribe("school_${it.id.value}") }

        selectedPrefectures
            .filter { it.isFollowed }
            .forEach { VkTopicSubscriber.subscribe("prefecture_${it.id.value}") }

        // The flag is set only after every subscribe call has returned.
        vkAuthPersistence.topicBackfillDone = true
    }

    // Retries the fetcher with a doubling delay until it succeeds or the attempts run out.
    private suspend fun <T> processUntilSuccess(fetcher: suspend () -> T) {
        var index = 0
        var delaySecond = 1

        while (true) {
            // The index is checked before it is incremented, so the fetcher runs at most six
            // times, for index 0 through 5.
            if (index > 5) {
                return
            }

            index++

            if (suspendRunCatching { fetcher() }.isSuccess) {
                return
            }

            // Failures wait 1, 2, 4, 8, 16 and 32 seconds. The 32-second wait also runs after the
            // sixth failure, before the loop exits, so a step that never succeeds adds about 63
            // seconds of delay.
            delay(delaySecond.toDuration(DurationUnit.SECONDS))

            delaySecond *= 2
        }
    }

    // Like runCatching, but lets cancellation through; a timeout becomes a failure unless asked to propagate it.
    private suspend inline fun <T> suspendRunCatching(
        propagateTimeoutCancellationException: Boolean = false,
        crossinline block: suspend () -> T,
    ): Result<T> = coroutineScope {
        try {
            Result.success(block())
        } catch (e: TimeoutCancellationException) {
            if (propagateTimeoutCancellationException) throw e
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
