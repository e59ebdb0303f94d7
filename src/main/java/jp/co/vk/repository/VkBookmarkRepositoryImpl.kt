/*
 * Serves bookmark lists from either the remote source or the local cache, and writes every remote
 * fetch into the local store. Per-bookmark lookups are derived from the local list flow.
 * Registration and removal do not call the remote source directly. Each posts an event to the
 * local source carrying a callback, then suspends on a CompletableDeferred that only that callback
 * completes, with true or false. Each wait is capped at 5 seconds.
 */
package jp.co.vk.repository

import java.util.concurrent.CancellationException
import javax.inject.Inject
import jp.co.vk.model.GameScheduleKey
import jp.co.vk.model.VkTransitionTarget
import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.model.bookmark.VkBookmarkEvent
import jp.co.vk.model.bookmark.VkBookmarkList
import jp.co.vk.model.bookmark.VkBookmarkRegistrationTarget
import jp.co.vk.service.local.datasource.VkBookmarkLocalDataSource
import jp.co.vk.service.notification.VkTopicSubscriber
import jp.co.vk.service.remote.datasource.VkBookmarkRemoteDataSource
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeout

class VkBookmarkRepositoryImpl @Inject constructor(
    private val local: VkBookmarkLocalDataSource,
    private val remote: VkBookmarkRemoteDataSource,
) : VkBookmarkRepository {

    /**
     * Reads the flag that onRemoteFetchSucceeded sets after a successful remote fetch.
     */
    override suspend fun isAlreadyBookmarkListFetchedInThisSession(): Boolean {
        return local.isAlreadySetDataInThisSession()
    }

    /**
     * With preferCache false the remote source is always queried. With true, a non-null cache is
     * returned as is, and only a null cache falls back to remote. On either remote path the result
     * is stored before returning; if the remote call throws, the exception propagates and nothing
     * is stored.
     */
    override suspend fun getBookmarkList(preferCache: Boolean): VkBookmarkList = coroutineScope {
        if (!preferCache) {
            val bookmarkList = remote.getBookmarkList()
            onRemoteFetchSucceeded(bookmarkList)
            return@coroutineScope bookmarkList
        }

        val cache = local.getBookmarkList()
        if (cache != null) {
            return@coroutineScope cache
        }

        val bookmarkList = remote.getBookmarkList()
        onRemoteFetchSucceeded(bookmarkList)
        bookmarkList
    }

    /**
     * The list is stored before the session flag is set, so the flag never becomes true from this
     * method without a list having been written first.
     */
    private suspend fun onRemoteFetchSucceeded(bookmarkList: VkBookmarkList) {
        local.setBookmarkList(bookmarkList)
        local.setIsAlreadySetDataInThisSession(true)
    }

    override fun observeBookmarkList(): Flow<VkBookmarkList> {
        return local.observeBookmarkList()
    }

    override fun observeBookmark(bookmarkId: String): Flow<VkBookmark?> {
        // A null local list maps to null, as does a list with no matching id; the first bookmark
        // whose id matches is emitted.
        return local.observeBookmarkList().map { it?.firstOrNull { it.id == bookmarkId } }
    }

    override fun observeBookmarkByGameScheduleKey(gameScheduleKey: String): Flow<VkBookmark?> {
        // Only Game bookmarks with a non-null gameScheduleKey whose value equals the argument
        // match; other bookmark types are ignored.
        return local.observeBookmarkList().map { it?.find { it is VkBookmark.Game && it.gameScheduleKey?.value == gameScheduleKey} }
    }

    override fun observeBookmarkByGameId(gameId: String): Flow<VkBookmark?> {
        // Any bookmark type matches if its transition target is a GameVideo whose target equals
        // gameId.
        return local.observeBookmarkList().map { it?.find { it.transitionTarget.let { it is VkTransitionTarget.GameVideo && it.target == gameId } } }
    }

    override fun observeVodBookmark(videoId: String): Flow<VkBookmark?> {
        return local.observeBookmarkList().map { it?.find { it.transitionTarget.let { it is VkTransitionTarget.VodVideo && it.target == videoId } } }
    }

    /**
     * The placeholder target holds the game id derived from the schedule key, the same form
     * observeBookmarkByGameId compares against.
     */
    override suspend fun registerGameBookmark(target: VkBookmarkRegistrationTarget.GameVideo): Boolean {
        // 立即時に見た目に反映させるための仮の情報
        val tempTarget = VkTransitionTarget.GameVideo(GameScheduleKey(target.gameScheduleKey).getGameId())

        return registerBookmark(target, tempTarget)
    }

    override suspend fun registerVodBookmark(videoId: String): Boolean {
        // 立即時に見た目に反映させるための仮の情報
        val tempTarget = VkTransitionTarget.VodVideo(videoId)

        return registerBookmark(VkBookmarkRegistrationTarget.VodVideo(videoId), tempTarget)
    }
    /**
     * The Temporal bookmark goes into the event, and the callback reports the remote outcome
     * through the deferred.
     */
    private suspend fun registerBookmark(
        registrationTarget: VkBookmarkRegistrationTarget,
        tempTarget: VkTransitionTarget
    ): Boolean {
        // If the callback has not completed the deferred within 5 seconds, withTimeout throws
        // TimeoutCancellationException to the caller instead of returning false.
        return withTimeout(5.seconds) {
            val request = CompletableDeferred<Boolean>()
            local.requestBookmarkEvent(
                VkBookmarkEvent.Add(
                    VkBookmark.Temporal(tempTarget)
                ) {
                    // a timeout becomes a failure, any other cancellation is rethrown
                    coroutineScope<Result<VkBookmarkList>> {
                        // TimeoutCancellationException is a subclass of CancellationException, so
                        // its catch must come first; with the order swapped, timeouts would be
                        // rethrown.
                        try {
                            Result.success(remote.registerBookmark(registrationTarget))
                        } catch (e: TimeoutCancellationException) {
                            Result.failure(e)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                    }.onSuccess { bookmarkList ->
                        if (registrationTarget is VkBookmarkRegistrationTarget.GameVideo) {
                            // Every Game bookmark in the returned list with a non-empty target
                            // gets a "game_" topic subscription, not only the new one. For
                            // example, a list holding games a and b subscribes to both topics.
                            bookmarkList
                                .filterIsInstance<VkBookmark.Game>()
                                .map { it.transitionTarget.target }
                                .filter { it.isNotEmpty() }
                                .forEach { gameId ->
                                    VkTopicSubscriber.subscribe("game_$gameId")
                                }
                        }
                        request.complete(true)
                    }.onFailure {
                        request.complete(false)
                    }
                }
            )
            // Suspends until the event's callback completes the deferred.
            request.await()
        }
    }

    override suspend fun unregisterBookmark(
        bookmarkId: String,
    ): Boolean {
        return withTimeout(5.seconds) {
            val request = CompletableDeferred<Boolean>()
            local.requestBookmarkEvent(
                VkBookmarkEvent.Delete(
                    bookmarkId
                ) {
                    // a timeout becomes a failure, any other cancellation is rethrown
                    coroutineScope<Result<VkBookmarkList>> {
                        try {
                            // The id sent to the remote source is the callback's argument, not
                            // bookmarkId itself.
                            Result.success(remote.unregisterBookmark(it))
                        } catch (e: TimeoutCancellationException) {
                            Result.failure(e)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Throwable) {
                            Result.failure(e)
                        }
                    }.onSuccess {
                        // Removal only reports success here; no topic is unsubscribed.
                        request.complete(true)
                    }.onFailure {
                        request.complete(false)
                    }
                }
            )
            request.await()
        }
    }

    override fun observeBookmarkEvent(): Flow<VkBookmarkEvent> {
        // Exposes the event stream of the same local source that register and unregister post
        // their events to.
        return local.observeBookmarkEvent()
    }
}
