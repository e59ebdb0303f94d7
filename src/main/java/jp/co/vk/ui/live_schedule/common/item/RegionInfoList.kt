package jp.co.vk.ui.live_schedule.common.item

import jp.co.vk.ui.common_compose.RegionInfo
import jp.co.vk.ui.common_compose.SchoolInfo

/**
 * The regions a live card filter keeps, in the order given; empty by default.
 */
data class RegionInfoList(val list: List<RegionInfo> = emptyList()) : List<RegionInfo> by list

/**
 * The schools a live card filter keeps, in the order given; empty by default.
 */
data class SchoolInfoList(val list: List<SchoolInfo> = emptyList()) : List<SchoolInfo> by list
