/*
 * Pairs a prefecture id with the is_followed value to write.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo

data class VkPrefectureFollowUpdate(
    @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "is_followed") val isFollowed: Boolean,
)
