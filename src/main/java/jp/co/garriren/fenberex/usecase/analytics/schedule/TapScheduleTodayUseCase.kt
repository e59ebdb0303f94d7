/*
 * Records one schedule timetable-tap analytics event from the given parameters.
 */
package jp.co.garriren.fenberex.usecase.analytics.schedule

interface TapScheduleTodayUseCase {
    operator fun invoke(params: ScheduleEventParams)
}
