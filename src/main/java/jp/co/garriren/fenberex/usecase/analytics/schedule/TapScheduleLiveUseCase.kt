/*
 * Records one schedule live-tap analytics event from the given parameters.
 */
package jp.co.garriren.fenberex.usecase.analytics.schedule

interface TapScheduleLiveUseCase {
    operator fun invoke(params: ScheduleEventParams)
}
