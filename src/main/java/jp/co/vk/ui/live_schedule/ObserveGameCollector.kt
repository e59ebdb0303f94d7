/*
 * Declares a suspend invoke that takes a FlowCollector of bookmark items and has an empty body, so
 * nothing is emitted to the collector.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.ui.live_schedule.common.item.LiveScheduleBookmarkItem

import kotlinx.coroutines.flow.FlowCollector

class ObserveGameCollector {
    suspend operator fun invoke(collector: FlowCollector<LiveScheduleBookmarkItem>) {
    }
}
