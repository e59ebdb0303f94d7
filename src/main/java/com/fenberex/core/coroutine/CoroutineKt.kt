/*
 * Runs a suspending block and wraps its outcome in a Result, like runCatching, but lets coroutine
 * cancellation keep propagating; timeouts become failures unless the caller asks to rethrow them.
 */
package com.fenberex.core.coroutine

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope

suspend fun <R> suspendRunCatching(
    propagateTimeoutCancellationException: Boolean = false,
    onCancel: (CancellationException) -> Unit = {},
    block: suspend CoroutineScope.() -> R,
): Result<R> =
    coroutineScope {
        try {
            Result.success(block())
        } catch (e: TimeoutCancellationException) {
            if (propagateTimeoutCancellationException) {
                onCancel(e)
                throw e
            } else {
                Result.failure(e)
            }
        } catch (e: CancellationException) {
            onCancel(e)
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
