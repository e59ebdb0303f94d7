/*
 * DAO for vk_prefecture, whose rows carry id, name and the flags is_selected_filter and
 * is_followed. Writes take narrower types mapped onto VkPrefectureEntity, so each one writes only
 * the columns its type carries. Reads project into VkPrefectureFilter or VkPrefectureFollow,
 * either as one-shot lists or as Flows that re-emit when the table changes.
 * overwriteAndValidatePrefecture syncs the table to a given list in one transaction.
 */
package jp.co.vk.service.local.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import jp.co.vk.service.local.database.entity.VkPrefectureEntity
import jp.co.vk.service.local.database.entity.VkPrefectureFilter
import jp.co.vk.service.local.database.entity.VkPrefectureFilterUpdate
import jp.co.vk.service.local.database.entity.VkPrefectureFollow
import jp.co.vk.service.local.database.entity.VkPrefectureFollowUpdate
import jp.co.vk.service.local.database.entity.VkPrefectureIdName
import kotlinx.coroutines.flow.Flow

@Dao
interface VkPrefectureDao {
    /**
     * Only the columns VkPrefectureIdName carries are written, so an existing row's other columns
     * keep their stored values on update.
     */
    @Upsert(entity = VkPrefectureEntity::class)
    suspend fun upsertAll(prefectures: List<VkPrefectureIdName>)

    @Query("SELECT * FROM vk_prefecture")
    suspend fun getAll(): List<VkPrefectureEntity>

    @Query("DELETE FROM vk_prefecture WHERE id NOT IN (:idList)")
    suspend fun deleteIfNotInList(idList: List<String>)

    /**
     * Rows are matched by the entity's primary key, and entries with no matching row are skipped
     * rather than inserted.
     */
    @Update(entity = VkPrefectureEntity::class)
    suspend fun updateIsFilterSelected(prefectures: List<VkPrefectureFilterUpdate>)

    @Update(entity = VkPrefectureEntity::class)
    suspend fun updateIsFollowed(prefectures: List<VkPrefectureFollowUpdate>)

    @Query(
        """
        UPDATE vk_prefecture
        SET is_followed =
            CASE
                WHEN id IN (:e) THEN 1
                ELSE 0
            END 
        """
    )
    /**
     * Rewrites every row. With e = ["13"], only row 13 ends with is_followed = 1, and an empty
     * list clears the flag on all rows.
     */
    suspend fun setFollowedOnly(e: List<String>)

    @Query(
        """
        SELECT id, name, is_selected_filter FROM vk_prefecture
        """
    )
    suspend fun getAllFilters(): List<VkPrefectureFilter>

    @Query(
        """
        SELECT id, name, is_selected_filter FROM vk_prefecture
        """
    )
    fun observeAllFilters(): Flow<List<VkPrefectureFilter>>

    @Query(
        """
        SELECT id, name, is_selected_filter FROM vk_prefecture
        WHERE id = :prefectureId
        """
    )
    fun observeFilter(
        prefectureId: String
    ): Flow<VkPrefectureFilter?>

    @Query(
        """
        SELECT id, name, is_selected_filter FROM vk_prefecture
        WHERE is_selected_filter = 1
        """
    )
    /**
     * Emits only rows whose filter flag is set, and an empty list when none are.
     */
    fun observeSelectedFilters(): Flow<List<VkPrefectureFilter>>

    @Query(
        """
        SELECT id, name, is_followed FROM vk_prefecture
        """
    )
    suspend fun getAllFollowed(): List<VkPrefectureFollow>

    @Query(
        """
        SELECT id, name, is_followed FROM vk_prefecture
        """
    )
    fun observeAllFollowed(): Flow<List<VkPrefectureFollow>>

    @Query(
        """
        SELECT id, name, is_followed FROM vk_prefecture
        """
    )
    fun observeAllFollow(): Flow<List<VkPrefectureFollow>>

    @Query(
        """
        SELECT id, name, is_followed FROM vk_prefecture
        WHERE id = :prefectureId
        """
    )
    fun observeFollow(
        prefectureId: String
    ): Flow<VkPrefectureFollow?>

    @Query(
        """
        SELECT id, name, is_followed FROM vk_prefecture
        WHERE is_followed = 1
        """
    )
    suspend fun getSelectedFollowed(): List<VkPrefectureFollow>

    @Query(
        """
        SELECT id, name, is_followed FROM vk_prefecture
        WHERE is_followed = 1
        """
    )
    fun observeSelectedFollowed(): Flow<List<VkPrefectureFollow>>

    @RewriteQueriesToDropUnusedColumns
    @Transaction
    suspend fun overwriteAndValidatePrefecture(prefectures: List<VkPrefectureIdName>) {
        // The delete keeps only ids present in prefectures, so the table ends up holding exactly
        // those rows. An empty list upserts nothing and then deletes every row, since NOT IN ()
        // matches all of them.
        upsertAll(prefectures)
        deleteIfNotInList(prefectures.map { it.id })
    }
}
