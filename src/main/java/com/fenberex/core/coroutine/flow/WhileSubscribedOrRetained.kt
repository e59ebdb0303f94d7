/*
 * Decides when a shared flow runs: it starts on the first subscriber and stops only once
 * subscribers have stayed at zero past the next frame, so one that returns within that gap keeps
 * the upstream alive.
 */
package com.fenberex.core.coroutine.flow

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.transformLatest

object WhileSubscribedOrRetained : SharingStarted {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * transformLatest cancels a pending STOP wait when the count rises again, so only a lasting
     * drop to zero stops sharing.
     */
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> =
        subscriptionCount
            .transformLatest { count ->
                if (count > 0) {
                    emit(SharingCommand.START)
                } else {
                    // Hold back STOP until the next frame and the main-thread work queued after it have run
                    val deferred = CompletableDeferred<Unit>()

                    Choreographer.getInstance().postFrameCallback {
                        handler.postAtFrontOfQueue {
                            handler.post {
                                deferred.complete(Unit)
                            }
                        }
                    }

                    deferred.await()
                    emit(SharingCommand.STOP)
                }
            }
            .dropWhile { it != SharingCommand.START }
            .distinctUntilChanged()

    override fun toString(): String = "WhileSubscribedOrRetained"
}
