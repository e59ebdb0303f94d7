/*
 * Runs the pickup use case and wraps its outcome in a Result, rethrowing coroutine cancellation
 * instead of reporting it as a failure.
 */
package jp.co.vk.ui.home

import java.util.concurrent.CancellationException

import jp.co.vk.service.remote.api.message.PickupResponse

import kotlinx.coroutines.TimeoutCancellationException

/**
 * ピックアップ取得を [Result] に包む共通処理。
 */
internal suspend fun HomeViewModel.fetchPickupDataResult(
    propagateTimeoutCancellationException: Boolean,
): Result<PickupResponse> =
    try {
        Result.success(getPickupUseCase.invoke())
    } catch (e: TimeoutCancellationException) {
        // Caught before CancellationException, its superclass, since otherwise this branch would
        // be unreachable.
        if (propagateTimeoutCancellationException) {
            throw e
        }
        Result.failure(e)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
