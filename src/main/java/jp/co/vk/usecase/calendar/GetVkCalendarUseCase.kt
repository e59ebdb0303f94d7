/*
 * Contract for loading the calendar; the suspending call yields null when no calendar is
 * available.
 */
package jp.co.vk.usecase.calendar

import jp.co.vk.model.calendar.VkCalendar

interface GetVkCalendarUseCase {
    suspend operator fun invoke(): VkCalendar?
}
