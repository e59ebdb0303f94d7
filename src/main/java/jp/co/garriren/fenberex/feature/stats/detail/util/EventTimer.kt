/*
 * Runs a suspending action periodically in the given scope, waiting one interval before the first
 * run and again after each run finishes.
 */
package jp.co.garriren.fenberex.feature.stats.detail.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class EventTimer(
    private val coroutineScope: CoroutineScope,
    private val intervalMillis: Long,
    private val action: suspend () -> Unit,
) {
    private var job: Job? = null

    private val delayBeforeFirst: Boolean = true

    fun start() {
        // Restarting cancels the earlier loop, so repeated start calls restart the schedule
        // instead of stacking loops.
        job?.cancel()
        job = null
        job = coroutineScope.launch {
            if (delayBeforeFirst) {
                delay(intervalMillis)
            }
            while (isActive) {
                action()
                delay(intervalMillis)
            }
        }
    }
}
