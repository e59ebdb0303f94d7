/*
 * Its column names match vk_school's descriptive columns, leaving out both flags, so a read
 * carries school data without follow or filter state.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo

data class VkSchoolIdName(
    @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "prefecture_id") val prefectureId: String,
    @ColumnInfo(name = "kana_capital") val kanaCapital: String,
    @ColumnInfo(name = "display_name") val displayName: String,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "kana_name") val kanaName: String,
)
