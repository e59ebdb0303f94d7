/*
 * Defines a Room table of prefectures keyed by id, each with a name and two Boolean flags,
 * is_followed and is_selected_filter. Both flag columns default to 0, which is false, when a row
 * is inserted without them.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = VkPrefectureEntity.tableName)
data class VkPrefectureEntity(
    @PrimaryKey
    @ColumnInfo(name = columnId)
    val id: String,
    @ColumnInfo(name = columnName)
    val name: String,
    @ColumnInfo(name = columnIsFollowed, defaultValue = "0")
    val isFollowed: Boolean,
    @ColumnInfo(name = columnIsSelectedFilter, defaultValue = "0")
    val isSelectedFilter: Boolean
) {
    companion object {
        const val tableName = "vk_prefecture"
        const val columnId = "id"
        const val columnName = "name"
        const val columnIsFollowed = "is_followed"
        const val columnIsSelectedFilter = "is_selected_filter"
    }
}
