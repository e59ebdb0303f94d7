/*
 * Holds Room schema migrations for vk_db that move the vk_bookmark table from version 1 up to
 * version 4. Room runs them in sequence when an older file is opened. Each step must leave the
 * table exactly as VkBookmarkEntity expects at the next version.
 */
package jp.co.vk.service.local.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DbMigrations {
    /**
     * Creates the bookmark table. IF NOT EXISTS makes this step a no-op when the table is already
     * present.
     */
    val migration_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `vk_bookmark` (`id` TEXT NOT NULL, `timestamp` INTEGER, `transition_type` INTEGER, `transition_target` TEXT NOT NULL, `title` TEXT NOT NULL, `caption` TEXT NOT NULL, `display_date` TEXT NOT NULL, `thumbnail_url` TEXT NOT NULL, `real_game_state` TEXT DEFAULT NULL, `game_schedule_key` TEXT DEFAULT NULL, `highlight_video_id` TEXT DEFAULT NULL, `is_national` INTEGER NOT NULL DEFAULT 0, `video_id` TEXT DEFAULT NULL, PRIMARY KEY(`id`))"
            )
        }
    }
    /**
     * Rebuilds the table through a temporary copy. This removes is_national and adds
     * tournament_type in one step.
     */
    val migration_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `vk_bookmark_temp` (`id` TEXT NOT NULL, `timestamp` INTEGER, `transition_type` INTEGER, `transition_target` TEXT NOT NULL, `title` TEXT NOT NULL, `caption` TEXT NOT NULL, `display_date` TEXT NOT NULL, `thumbnail_url` TEXT NOT NULL, `real_game_state` TEXT DEFAULT NULL, `game_schedule_key` TEXT DEFAULT NULL, `highlight_video_id` TEXT DEFAULT NULL, `video_id` TEXT DEFAULT NULL, `tournament_type` INTEGER DEFAULT NULL, PRIMARY KEY(`id`))"
            )
            // tournament_type is left out of the column list, so every copied row gets NULL there.
            // The is_national values are discarded.
            database.execSQL(
                "INSERT INTO `vk_bookmark_temp` (`id`, `timestamp`, `transition_type`, `transition_target`, `title`, `caption`, `display_date`, `thumbnail_url`, `real_game_state`, `game_schedule_key`, `highlight_video_id`, `video_id`) SELECT `id`, `timestamp`, `transition_type`, `transition_target`, `title`, `caption`, `display_date`, `thumbnail_url`, `real_game_state`, `game_schedule_key`, `highlight_video_id`, `video_id` FROM `vk_bookmark`"
            )
            // The old table must be dropped before the rename, because the target name would
            // otherwise already be taken.
            database.execSQL("DROP TABLE vk_bookmark")
            database.execSQL("ALTER TABLE vk_bookmark_temp RENAME TO vk_bookmark")
        }
    }
    /**
     * Existing rows receive NULL for start_time. New rows get NULL unless the app sets a value.
     */
    val migration_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE vk_bookmark ADD COLUMN start_time TEXT DEFAULT NULL")
        }
    }
}
