/*
 * Mutable day list the calendar mapper fills while grouping dates by month.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.calendar.VkCalendar

internal class Month(
    val days: MutableList<VkCalendar.Day>
)
