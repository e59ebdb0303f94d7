/*
 * Repeatedly fetches the NG user list on the injected scope until stopped. Each result is only
 * logged, not stored. After a success the loop waits three minutes, and after a failure it waits
 * five seconds. startObserve and stopObserve share the job field, and a restart cancels the
 * previous loop before launching a new one.
 */
package com.fenberex.feature.anyteam.presentation.comment.fetcher

import com.fenberex.feature.anyteam.service.model.user.NgUserList
import com.fenberex.feature.anyteam.service.usecase.GetNgUserListUseCase
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * NGユーザーリストを取得する
 */
class NgUserListFetcher(
    private val scope: CoroutineScope,
    private val getNgUserList: GetNgUserListUseCase,
) {

    /**
     * Handle of the running polling loop; null before the first start and after a stop.
     */
    private var job: Job? = null

    fun startObserve() {
        // Cancels any earlier loop first, so a repeated start replaces the polling instead of
        // adding a second loop.
        stopObserve()
        job = scope.launch {
            // Becomes false once the job is cancelled; a cancelled delay also throws, which ends
            // the loop.
            while (isActive) {
                fetchList()
                    .onSuccess {
                        Timber.d("NgUserListFetcher: success")
                        delay(3.minutes)
                    }
                    .onFailure {
                        Timber.w(it, "NgUserListFetcher: failure")
                        delay(5.seconds)
                    }
            }
        }
    }

    fun stopObserve() {
        job?.cancel()
        job = null
    }

    private suspend fun fetchList(): Result<NgUserList> = coroutineScope {

        try {
            Result.success(getNgUserList(false))
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            // Genuine cancellation is rethrown so that stopObserve really ends the loop instead of
            // it being treated as a failure and retried.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
