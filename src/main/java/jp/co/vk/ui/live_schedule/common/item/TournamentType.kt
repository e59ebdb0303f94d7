/*
 * Defines three fixed constants, Local, National and Jingu, with ordinals in that order.
 */
package jp.co.vk.ui.live_schedule.common.item

enum class TournamentType {
    Local,
    National,
    Jingu,
}
