/*
 * Marker type with no members; implementors share only this type.
 */
package jp.co.vk.ui.live_schedule.common.item

interface LiveScheduleCard
