/*
 * Declares an in-memory holder for one calendar, with a synchronous get and set plus a flow whose
 * value may be null.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.calendar.VkCalendar

import kotlinx.coroutines.flow.Flow

interface VkCalendarLocalDataSource {
    /**
     * カレンダーを取得
     */
    fun getCalendar(): VkCalendar?

    /**
     * カレンダーの状態を監視するためのFlowを返却する。
     */
    fun observeCalendar(): Flow<VkCalendar?>

    /**
     * カレンダーを設定
     */
    fun setCalendar(e: VkCalendar)
}
