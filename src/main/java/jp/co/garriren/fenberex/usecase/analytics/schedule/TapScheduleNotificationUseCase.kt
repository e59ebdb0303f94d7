/*
 * Records one schedule notification-tap analytics event from the given parameters.
 */
package jp.co.garriren.fenberex.usecase.analytics.schedule

interface TapScheduleNotificationUseCase {
    operator fun invoke(params: ScheduleEventParams)
}
