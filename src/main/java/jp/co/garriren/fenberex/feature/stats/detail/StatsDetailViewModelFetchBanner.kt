/*
 * Fetches banner data through statsUseCase and stores it in the view model's state as
 * npbBannerItem. Timeouts and other errors become a failed Result that is logged, while
 * cancellation is rethrown. On failure the state keeps its previous banner.
 */
package jp.co.garriren.fenberex.feature.stats.detail

import java.util.concurrent.CancellationException
import jp.co.garriren.fenberex.feature.stats.detail.item.StatsDetailItem
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * バナーをフェッチします
 */
private suspend fun StatsDetailViewModel.fetchBanner() {
    val fetchResult = coroutineScope {
        try {
            Result.success(statsUseCase.fetch())
        } catch (timeout: TimeoutCancellationException) {
            // TimeoutCancellationException は CancellationException を継承するため先に処理する
            Result.failure(timeout)
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    // A null linkUrl is stored as an empty string, which the ClickBanner handler treats as having
    // no link, while imageUrl is kept as received.
    fetchResult.getOrNull()?.let { response ->
        state.update { current ->
            current.copy(
                npbBannerItem = StatsDetailItem(
                    linkUrl = response.linkUrl.orEmpty(),
                    imageUrl = response.imageUrl,
                )
            )
        }
    }

    fetchResult.exceptionOrNull()?.let { it ->
        Timber.i(it)
    }
}
