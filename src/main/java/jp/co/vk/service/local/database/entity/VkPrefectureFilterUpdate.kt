/*
 * Carries only a prefecture id and its is_selected_filter flag.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo

data class VkPrefectureFilterUpdate(
    val id: String,
    @ColumnInfo(name = "is_selected_filter") val isSelectedFilter: Boolean
)
