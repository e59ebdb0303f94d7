package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo

/**
 * A vk_prefecture row without its two flags, written by the master-data upsert.
 */
data class VkPrefectureIdName(
    @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "name") val name: String,
)
