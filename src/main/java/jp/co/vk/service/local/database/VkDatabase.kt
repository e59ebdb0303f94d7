/*
 * Declares the Room schema at version 4 over the bookmark, prefecture, school and kana index
 * tables. It exposes one generated DAO per table, and every consumer shares one instance through
 * VkDataBaseModule.
 */
package jp.co.vk.service.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import jp.co.vk.service.local.database.dao.VkBookmarkDao
import jp.co.vk.service.local.database.dao.VkKanaIndexDao
import jp.co.vk.service.local.database.dao.VkPrefectureDao
import jp.co.vk.service.local.database.dao.VkSchoolDao
import jp.co.vk.service.local.database.entity.VkBookmarkEntity
import jp.co.vk.service.local.database.entity.VkKanaIndexEntity
import jp.co.vk.service.local.database.entity.VkPrefectureEntity
import jp.co.vk.service.local.database.entity.VkSchoolEntity

/**
 * Raising version requires a new Migration registered in VkDataBaseModule. Changing any listed
 * entity changes the schema.
 */
@Database(
    entities = [
        VkBookmarkEntity::class,
        VkPrefectureEntity::class,
        VkSchoolEntity::class,
        VkKanaIndexEntity::class,
    ],
    version = 4,
    autoMigrations = []
)
/**
 * The converters in VkBookmarkEntity.Converters apply to every entity and DAO in this database,
 * not only to bookmarks.
 */
@TypeConverters(VkBookmarkEntity.Converters::class)
abstract class VkDatabase : RoomDatabase() {
    /**
     * Room generates the implementations of these abstract DAO getters at build time.
     */
    abstract fun bookmarkDao(): VkBookmarkDao
    abstract fun prefectureDao(): VkPrefectureDao
    abstract fun schoolDao(): VkSchoolDao
    abstract fun kanaIndexDao(): VkKanaIndexDao
}
