/*
 * Room DAO for the vk_school table. It bulk-upserts id/name rows and reads filter and follow
 * projections by prefecture and kana capital, either once or as Flows. It also writes partial
 * filter and follow updates and deletes rows by id. overwriteAndValidateSchool runs upsert, a
 * paged id scan and chunked deletes in one transaction.
 */
package jp.co.vk.service.local.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import jp.co.vk.service.local.database.entity.VkSchoolEntity
import jp.co.vk.service.local.database.entity.VkSchoolFilter
import jp.co.vk.service.local.database.entity.VkSchoolFilterUpdate
import jp.co.vk.service.local.database.entity.VkSchoolFollow
import jp.co.vk.service.local.database.entity.VkSchoolFollowUpdate
import jp.co.vk.service.local.database.entity.VkSchoolIdName
import jp.co.vk.service.local.database.entity.VkSchoolIdOnly
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

@Dao
interface VkSchoolDao {
    @Upsert(entity = VkSchoolEntity::class)
    suspend fun upsertAll(schools: List<VkSchoolIdName>)

    @Query("SELECT EXISTS(SELECT 1 FROM vk_school WHERE id = :id LIMIT 1)")
    suspend fun existsSchool(id: Int): Boolean

    @Query("SELECT ${VkSchoolDbColumns.SELECT_FILTER_ITEMS} WHERE prefecture_id = :prefectureId AND kana_capital = :kanaCapitalIndex")
    suspend fun getSchoolFilters(
        prefectureId: String,
        kanaCapitalIndex: String,
    ): List<VkSchoolFilter>

    /**
     * prefectureId may be null, but `= NULL` never matches in SQL, so a null argument returns an
     * empty list.
     */
    @Query("SELECT ${VkSchoolDbColumns.SELECT_FOLLOW_ITEM} WHERE prefecture_id = :prefectureId AND kana_capital = :kanaCapitalIndex")
    suspend fun getSchoolFollowList(
        prefectureId: String?,
        kanaCapitalIndex: String,
    ): List<VkSchoolFollow>

    @Query("SELECT ${VkSchoolDbColumns.SELECT_FILTER_ITEMS} WHERE ${VkSchoolDbColumns.WHERE_FILTER_SELECTED}")
    suspend fun getSelectedFilters(): List<VkSchoolFilter>

    /**
     * Room re-runs this query and emits a new list whenever vk_school changes.
     */
    @Query("SELECT ${VkSchoolDbColumns.SELECT_FILTER_ITEMS} WHERE ${VkSchoolDbColumns.WHERE_FILTER_SELECTED}")
    fun observeSelectedFilters(): Flow<List<VkSchoolFilter>>

    @Query("SELECT ${VkSchoolDbColumns.SELECT_FOLLOW_ITEM} WHERE ${VkSchoolDbColumns.WHERE_FOLLOW_ALL}")
    fun observeSelectedFollowList(): Flow<List<VkSchoolFollow>>

    @Query("SELECT ${VkSchoolDbColumns.SELECT_FOLLOW_ITEM} WHERE ${VkSchoolDbColumns.WHERE_FOLLOW_ALL}")
    suspend fun getSelectedFollowList(): List<VkSchoolFollow>

    /**
     * Emits null while no row matches the id.
     */
    @Query("SELECT ${VkSchoolDbColumns.SELECT_FOLLOW_ITEM} WHERE ${VkSchoolDbColumns.WHERE_FOLLOW_BY_ID}")
    fun observeFollow(id: Int): Flow<VkSchoolFollow?>

    /**
     * Partial-entity update: rows are matched by VkSchoolEntity's primary key, and items whose id
     * is not stored change nothing.
     */
    @Update(entity = VkSchoolEntity::class)
    suspend fun updateFollowed(e: List<VkSchoolFollowUpdate>)

    @Query("SELECT id FROM vk_school LIMIT :limit OFFSET :offset")
    suspend fun getSchoolIdList(limit: Int, offset: Int): List<VkSchoolIdOnly>

    @Query("DELETE FROM vk_school WHERE id IN (:idList)")
    suspend fun deleteIfInList(idList: List<Int>)

    /**
     * In SQLite `NOT IN ()` is true for every row, so an empty list deletes the whole table.
     */
    @Query("DELETE FROM vk_school WHERE id NOT IN (:idList)")
    suspend fun deleteIfNotInList(idList: List<Int>)

    /**
     * Rewrites every row: ids in the list get 1 and all others 0, so an empty list clears every
     * follow.
     */
    @Query("UPDATE vk_school SET is_followed = CASE WHEN id IN (:e) THEN 1 ELSE 0 END")
    suspend fun setFollowedOnly(e: List<Int>)

    @Update(entity = VkSchoolEntity::class)
    suspend fun updateFilters(e: List<VkSchoolFilterUpdate>)

    // Upserts the given schools, then deletes stored schools missing from the list in chunks of 100.
    @Transaction
    suspend fun overwriteAndValidateSchool(schools: List<VkSchoolIdName>) {
        upsertAll(schools)
        // Stored ids absent from the incoming list; find is a linear scan, so the cost grows with
        // stored × incoming rows.
        val endList = mutableListOf<VkSchoolIdOnly>()
        var offset = 0
        val limit = 100
        while (true) {
            val rawList = getSchoolIdList(limit, offset)
            rawList.forEach {
                val result = schools.find { s -> s.id == it.id }
                if (result == null) {
                    endList.add(it)
                }
            }
            // A short page marks the end. For 250 rows the pages are 100, 100 and 50. For exactly
            // 200 rows, a third, empty page ends the loop.
            if (rawList.size < limit)
                break
            offset += limit
        }
        Timber.d("削除リスト適用")
        // Deletes run only after the scan, so removed rows cannot shift the OFFSET paging above.
        var index = 0
        while (index < endList.size) {
            // Each IN list holds at most 100 bound ids. For 230 ids the slices are 0–100, 100–200
            // and 200–230.
            deleteIfInList(endList.subList(index, minOf(endList.size, index + 100)).map { it.id })
            index += 100
        }
    }
}
