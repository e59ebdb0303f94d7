/*
 * Room DAO for the vk_bookmark table. Writes upsert a list or delete by id. Reads come either as
 * one-shot suspend calls or as Flows that Room re-queries and re-emits whenever the table changes.
 * Lookups go by id, by game_schedule_key, or by the transition_type and transition_target pair.
 */
package jp.co.vk.service.local.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import jp.co.vk.service.local.database.entity.VkBookmarkEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface VkBookmarkDao {
    @Upsert
    suspend fun upsertAll(bookmarks: List<VkBookmarkEntity>)

    @Query("SELECT * FROM vk_bookmark")
    suspend fun getAll(): List<VkBookmarkEntity>

    @Query("SELECT * FROM vk_bookmark")
    fun observeAll(): Flow<List<VkBookmarkEntity>>

    @Query("SELECT * FROM vk_bookmark WHERE id = :id")
    suspend fun getById(id: String): VkBookmarkEntity?

    @Query("SELECT * FROM vk_bookmark WHERE id = :id")
    fun observeById(id: String): Flow<VkBookmarkEntity?>

    /**
     * Matches only game_schedule_key, regardless of transition_type. If several rows match, only
     * one is emitted; if none match, null is emitted.
     */
    @Query("SELECT * FROM vk_bookmark WHERE game_schedule_key = :gameScheduleKey")
    fun observeByGameScheduleKey(gameScheduleKey: String): Flow<VkBookmarkEntity?>

    /**
     * Both columns must match, and at most one row or null is emitted.
     */
    @Query("SELECT * FROM vk_bookmark WHERE transition_type = :transitionType AND transition_target = :transitionTarget")
    fun observe(
        transitionType: VkBookmarkEntity.TransitionType,
        transitionTarget: String
    ): Flow<VkBookmarkEntity?>

    /**
     * Keeps only rows whose id is in idList. An empty list gives NOT IN (), which SQLite treats as
     * true for every row, so the table is cleared.
     */
    @Query("DELETE FROM vk_bookmark WHERE id NOT IN (:idList)")
    suspend fun deleteIfNotInList(idList: List<String>)

    @Query("DELETE FROM vk_bookmark WHERE id = :id")
    suspend fun deleteById(id: String)
}
