/*
 * DAO for vk_kana_index, whose rows are read here as kana_capital and prefecture_id pairs. Upsert
 * and delete work on whole entities. Reads are either paged with limit and offset or filtered by
 * prefecture_id. overwriteAndValidateKanaIndex chains these in one transaction so the table ends
 * up holding exactly the given list.
 */
package jp.co.vk.service.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction
import androidx.room.Upsert
import jp.co.vk.service.local.database.entity.VkKanaIndexEntity
import timber.log.Timber

@Dao
interface VkKanaIndexDao {
    @Upsert
    suspend fun upsertKanaList(e: List<VkKanaIndexEntity>)

    @Delete
    suspend fun deleteEntities(e: List<VkKanaIndexEntity>)

    @Query(
        """
        SELECT * FROM vk_kana_index
        LIMIT :limit OFFSET :offset
        """
    )
    suspend fun getKanaList(
        limit: Int,
        offset: Int
    ): List<VkKanaIndexEntity>

    @Query(
        """
        SELECT * FROM vk_kana_index
        WHERE prefecture_id = :prefectureId
        """
    )
    suspend fun getKanaList(
        prefectureId: String
    ): List<VkKanaIndexEntity>

    // Upserts the given list, then pages through the table and deletes every row not contained in it
    @RewriteQueriesToDropUnusedColumns
    @Transaction
    suspend fun overwriteAndValidateKanaIndex(
        kanaList: List<VkKanaIndexEntity>
    ) {
        upsertKanaList(kanaList)
        var addTarget: Boolean
        // Rows to drop are only collected during the scan and deleted after it, because deleting
        // mid-scan would shift the offsets and skip rows.
        val deleteList = mutableListOf<VkKanaIndexEntity>()
        val limit = 100
        var offset = 0
        while (true) {
            val page = getKanaList(limit, offset)
            for (item in page) {
                // Reset for each row, and it stays true unless some kanaList entry matches on both
                // prefectureId and kanaCapital.
                addTarget = true
                for (i in kanaList) {
                    if (i.prefectureId == item.prefectureId &&
                        i.kanaCapital == item.kanaCapital
                    ) {
                        addTarget = false
                    }
                }
                if (addTarget) {
                    deleteList.add(item)
                }
            }
            // A short page marks the end. 250 rows are read as pages of 100, 100 and 50, while
            // exactly 200 rows end on an empty third page.
            if (page.size < limit) {
                break
            }
            offset += limit
        }
        Timber.d("削除リスト適用")
        deleteEntities(deleteList)
    }
}
