package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Keyed by the (kanaCapital, prefectureId) pair: a prefecture has one row for each kana capital
 * that its schools' names start with.
 */
@Entity(tableName = VkKanaIndexEntity.tableName, primaryKeys = [VkKanaIndexEntity.columnKanaCapital, VkKanaIndexEntity.columnPrefectureId])
data class VkKanaIndexEntity(
    @ColumnInfo(name = columnKanaCapital)
    val kanaCapital: String,
    @ColumnInfo(name = columnPrefectureId)
    val prefectureId: String
) {
    companion object {
        const val tableName = "vk_kana_index"
        const val columnPrefectureId = "prefecture_id"
        const val columnKanaCapital = "kana_capital"
    }
}
