/*
 * Stores the calendar in a state flow that holds null until setCalendar is called.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.calendar.VkCalendar

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class VkCalendarLocalDataSourceImpl : VkCalendarLocalDataSource {
    private val data: MutableStateFlow<VkCalendar?> = MutableStateFlow(null)
    override fun getCalendar(): VkCalendar? = data.value
    override fun setCalendar(e: VkCalendar) {
        data.update { e }
    }

    /**
     * Returns the backing flow itself, so new collectors get the current value at once and an
     * equal calendar set again is not re-emitted.
     */
    override fun observeCalendar(): MutableStateFlow<VkCalendar?> = data
}
