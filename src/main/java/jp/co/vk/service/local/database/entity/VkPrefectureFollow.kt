/*
 * Its column names let Room fill a prefecture's String id, name and follow flag from a query row.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo

data class VkPrefectureFollow(
    @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "is_followed") val isFollowed: Boolean,
)
