package jp.co.vk.service.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import jp.co.vk.service.local.database.dao.VkBookmarkDao
import jp.co.vk.service.local.database.dao.VkKanaIndexDao
import jp.co.vk.service.local.database.dao.VkPrefectureDao
import jp.co.vk.service.local.database.dao.VkSchoolDao

/**
 * Raising version requires a new Migration registered in VkDataBaseModule. Changing any listed
 * entity or the kana view changes the schema.
 */
@Database(
    entities = [
        VkBookmark::class,
        VkPrefectureRow::class,
        VkSchoolRow::class,
        VkLocalTournamentRow::class,
    ],
    views = [VkKanaIndex::class],
    version = 4,
    autoMigrations = []
)
abstract class VkDatabase : RoomDatabase() {
    abstract fun bookmarkDao(): VkBookmarkDao
    abstract fun prefectureDao(): VkPrefectureDao
    abstract fun schoolDao(): VkSchoolDao
    abstract fun kanaIndexDao(): VkKanaIndexDao
}
