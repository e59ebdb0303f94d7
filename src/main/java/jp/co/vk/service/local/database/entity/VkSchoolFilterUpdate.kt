/*
 * Pairs a school id with the is_selected_filter value to write.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo

data class VkSchoolFilterUpdate(
    @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "is_selected_filter") val isSelectedFilter: Boolean,
)
