/*
 * Counts seconds in a coroutine loop and calls a stored action every intervalSeconds ticks with
 * the start time and the current tick. start, pause and terminate only set a private state flow; a
 * collector combining that state with isCountEnabled then launches, cancels or resets the loop.
 * Pausing keeps the count and start time, so the loop resumes where it left off; only Stop clears
 * them.
 */
package com.fenberex.core.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.threeten.bp.OffsetDateTime
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class IntervalWatchTimer(
    private val scope: CoroutineScope,
    private val intervalSeconds: Int,
    isCountEnabled: Flow<Boolean>
) {
    /**
     * Ticks since the last reset; kept across pauses, so a resumed loop continues the same count.
     */
    private var currentSeconds: Int = 0
    private var startAt: OffsetDateTime? = null
    /**
     * Kept so the collector can relaunch the loop when counting is re-enabled; cleared on Stop, so
     * a later start needs a new action.
     */
    private var cachedAction: (suspend (OffsetDateTime, Int) -> Unit)? = null

    private val _state = MutableStateFlow<State>(State.Stop)
    private var timerJob: Job? = null

    private sealed interface State {
        data object Running : State
        data object Pause : State
        data object Stop : State
    }

    init {
        // combine emits only after isCountEnabled has produced a value, so nothing runs before
        // then.
        combine(
            isCountEnabled,
            _state,
            transform = { isActive, state ->
                when (state) {
                    State.Running -> if (isActive) {
                        cachedAction?.let {
                            startTimerJob(it)
                        }
                    } else {
                        stopTimerJob()
                    }

                    State.Pause -> {
                        stopTimerJob()
                    }

                    State.Stop -> {
                        reset()
                    }
                }
            }
        ).launchIn(scope)
    }

    fun start(
        reset: Boolean = false,
        action: (suspend (OffsetDateTime, Int) -> Unit)? = null
    ) {
        if (reset) {
            resetTimer()
        }

        // Only the first start after a reset records the time, so resuming after a pause reports
        // the original start.
        val startAt = startAt
        if (startAt == null)
            this.startAt = OffsetDateTime.now()

        if (action != null)
            cachedAction = action

        // An equal Running state is not re-emitted, so a live loop is restarted here directly.
        if ((reset || action != null) && _state.value == State.Running && timerJob != null)
            cachedAction?.let { startTimerJob(it) }

        _state.update { State.Running }
    }

    fun terminate() {
        _state.update { State.Stop }
    }

    fun pause() {
        _state.update { State.Pause }
    }

    private fun startTimerJob(action: suspend (OffsetDateTime, Int) -> Unit) {
        stopTimerJob()

        timerJob = scope.launch {
            while (isActive) {
                // With intervalSeconds 5 the action runs at ticks 0, 5, 10; a loop resumed at tick
                // 7 next fires at 10.
                if (currentSeconds % intervalSeconds == 0) {
                    startAt?.let { safeAt ->
                        action(safeAt, currentSeconds)
                    }
                }

                currentSeconds++
                delay(1.toDuration(DurationUnit.SECONDS))
            }
        }
    }

    private fun stopTimerJob() {
        timerJob?.cancel()
        timerJob = null
    }

    private fun resetTimer() {
        startAt = null
        currentSeconds = 0
    }

    private fun reset() {
        stopTimerJob()
        resetTimer()
        cachedAction = null
    }
}
