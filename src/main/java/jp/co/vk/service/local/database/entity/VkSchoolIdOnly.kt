/*
 * Lets a query return only the id column of school rows.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo

data class VkSchoolIdOnly(
    @ColumnInfo(name = "id") val id: Int,
)
