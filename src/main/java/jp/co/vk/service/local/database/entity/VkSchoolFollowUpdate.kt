/*
 * Pairs a school id with the is_followed value to write.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo

data class VkSchoolFollowUpdate(
    @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "is_followed") val isFollowed: Boolean,
)
