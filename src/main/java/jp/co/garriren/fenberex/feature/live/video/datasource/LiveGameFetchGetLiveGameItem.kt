/*
 * Loads one live game from the v3 API and converts the result into a LiveGameItem for the request.
 * Before the network call, it replaces the stored ID tied to the current system ID, but only when
 * that lookup succeeds. The Rx Single runs on the IO scheduler and delivers its result on the main
 * thread. The suspendCoroutine wrapper turns that callback into a suspended result or a thrown
 * exception. A null item or a SENBATSU video type ends in an exception instead of an item.
 */
package jp.co.garriren.fenberex.feature.live.video.datasource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameItem
import jp.co.garriren.fenberex.feature.live.video.item.LiveGameRequest
import jp.co.garriren.fenberex.feature.live.video.item.LiveWebVideoType
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.utils.IdUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun getLiveGameItemFromFetch(
    dataSource: LiveGameFetchDataSource,
    request: LiveGameRequest,
): LiveGameItem {
    // Refresh the stored Ponta ID for the current system ID before loading the game
    val systemId = AppPreferences.getSystemId()
    // The ID is regenerated only when both the system ID and getPontaInfo return non-null;
    // otherwise the request goes ahead with the stored value unchanged.
    if (systemId != null) {
        val pontaInfo = dataSource.getPontaRepository().getPontaInfo(systemId)
        if (pontaInfo != null) {
            val newPontaId = IdUtils.generateId()
            AppPreferences.savePontaId(pontaInfo.pontaId, newPontaId)
        }
    }

    // The coroutine stays suspended until exactly one of the two subscribe callbacks below resumes
    // it, either with the item or with an exception.
    return suspendCoroutine { continuation ->
        var disposable: Disposable? = null
        val single = Client.getApiV3().getLiveGame(request.category, request.gameId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The callbacks read the disposable variable when they run, so they dispose the
        // subscription returned here before resuming the coroutine.
        disposable = single.subscribe(
            { item: Item? ->
                disposable?.dispose()
                if (item == null) {
                    val exception = Exception("No items.")
                    continuation.resumeWithException(exception)
                } else {
                    // SENBATSU items are refused here, so the caller receives the "senbatsu
                    // requested." exception and no item.
                    if (item.videoType == VideoType.SENBATSU) {
                        continuation.resumeWithException(Exception("senbatsu requested."))
                        return@subscribe
                    }

                    try {
                        // A null liveStatus falls back to AFTER_LIVE, and a null videoType falls
                        // back to Archive. The timestamp and category come from the request, not
                        // the response. Any exception thrown while building the item is forwarded
                        // through the continuation.
                        val liveGameItem = LiveGameItem(
                            request.timestamp,
                            item.id,
                            item.liveStatus ?: ItemStatus.AFTER_LIVE,
                            item.videoId,
                            item.videoType ?: LiveWebVideoType.Archive,
                            item.auIdLogTitle,
                            item.adUrl,
                            item.pageUrl,
                            item.program,
                            item.isEnd,
                            request.category
                        )
                        continuation.resume(liveGameItem)
                    } catch (e: Exception) {
                        continuation.resumeWithException(e)
                    }
                }
            },
            { throwable: Throwable ->
                disposable?.dispose()
                continuation.resumeWithException(throwable)
            }
        )
    }
}
