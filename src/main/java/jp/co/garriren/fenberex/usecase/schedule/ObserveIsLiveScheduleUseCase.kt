/*
 * Exposes the live-schedule flag as a StateFlow, which always holds a current value.
 */
package jp.co.garriren.fenberex.usecase.schedule

import kotlinx.coroutines.flow.StateFlow

interface ObserveIsLiveScheduleUseCase {
    operator fun invoke(): StateFlow<Boolean>
}
