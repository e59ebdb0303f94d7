/*
 * Carries a prefecture's id, name and is_selected_filter flag, without is_followed.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo

data class VkPrefectureFilter(
    val id: String,
    val name: String,
    @ColumnInfo(name = "is_selected_filter") val isSelectedFilter: Boolean
)
