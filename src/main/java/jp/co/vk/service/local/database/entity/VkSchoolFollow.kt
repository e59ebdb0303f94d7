/*
 * Its column names match vk_school's, so Room can fill it with a school's names and follow flag.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo

data class VkSchoolFollow(
    @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "display_name") val displayName: String,
    @ColumnInfo(name = "kana_name") val kanaName: String,
    @ColumnInfo(name = "is_followed") val isFollowed: Boolean,
)
