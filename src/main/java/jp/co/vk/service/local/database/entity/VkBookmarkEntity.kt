/*
 * Defines a Room table of bookmark rows, each keyed by a string id and holding display text, a
 * thumbnail URL and optional game or video fields. The nested Converters let Room store a Date as
 * epoch milliseconds and a TransitionType as its ordinal integer. The companion constants name the
 * table and columns, and the entity annotations refer to them.
 */
package jp.co.vk.service.local.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import java.util.Date

/**
 * Six columns (id, transitionTarget, title, caption, displayDate, thumbnailUrl) have no default
 * and must be given. transitionType is nullable but also has no default, so callers must pass it,
 * even as null.
 */
@Entity(tableName = VkBookmarkEntity.TABLE_NAME)
data class VkBookmarkEntity(
    @PrimaryKey @ColumnInfo(name = COLUMN_ID) val id: String,
    @ColumnInfo(name = COLUMN_TIMESTAMP) val timestamp: Date? = null,
    @ColumnInfo(name = COLUMN_TRANSITION_TYPE) val transitionType: TransitionType?,
    @ColumnInfo(name = COLUMN_TRANSITION_TARGET) val transitionTarget: String,
    @ColumnInfo(name = COLUMN_TITLE) val title: String,
    @ColumnInfo(name = COLUMN_CAPTION) val caption: String,
    @ColumnInfo(name = COLUMN_DISPLAY_DATE) val displayDate: String,
    @ColumnInfo(name = COLUMN_THUMBNAIL_URL) val thumbnailUrl: String,
    @ColumnInfo(name = COLUMN_REAL_GAME_STATE) val realGameState: String? = null,
    @ColumnInfo(name = COLUMN_GAME_SCHEDULE_KEY) val gameScheduleKey: String? = null,
    @ColumnInfo(name = COLUMN_HIGHLIGHT_VIDEO_ID) val highlightVideoId: String? = null,
    @ColumnInfo(name = COLUMN_VIDEO_ID) val videoId: String? = null,
    @ColumnInfo(name = COLUMN_TOURNAMENT_TYPE) val tournamentType: Int? = null,
    @ColumnInfo(name = COLUMN_START_TIME) val startTime: String? = null,
) {
    // region inner
    class Converters {
        @TypeConverter
        fun fromTimestamp(value: Long?): Date? {
            // A null column gives a null Date; any stored long, such as 0, is read as that many
            // milliseconds from the epoch.
            return value?.let { Date(it) }
        }

        @TypeConverter
        fun dateToTimestamp(date: Date?): Long? {
            return date?.time
        }

        @TypeConverter
        fun fromTransitionTypeOrdinal(value: Int?): TransitionType? {
            // Checks every entry against the stored int, so 0 gives Game and 1 gives Vod; null or
            // an unmatched value such as 2 leaves the result null.
            var result: TransitionType? = null
            for (type in TransitionType.entries) {
                if (value == type.ordinal) {
                    result = type
                }
            }
            return result
        }

        @TypeConverter
        fun transitionTypeToOrdinal(type: TransitionType?): Int? {
            return type?.ordinal
        }
    }

    /**
     * Rows store the ordinal, so reordering entries or inserting one before the end changes how
     * rows already saved are read back.
     */
    enum class TransitionType {
        Game,
        Vod
    }
    // endregion

    // region companion
    companion object {
        /**
         * Renaming any of these constants renames the matching table or column in the schema.
         */
        const val TABLE_NAME = "vk_bookmark"
        const val COLUMN_ID = "id"
        const val COLUMN_TIMESTAMP = "timestamp"
        const val COLUMN_TRANSITION_TYPE = "transition_type"
        const val COLUMN_TRANSITION_TARGET = "transition_target"
        const val COLUMN_TITLE = "title"
        const val COLUMN_CAPTION = "caption"
        const val COLUMN_DISPLAY_DATE = "display_date"
        const val COLUMN_THUMBNAIL_URL = "thumbnail_url"
        const val COLUMN_REAL_GAME_STATE = "real_game_state"
        const val COLUMN_GAME_SCHEDULE_KEY = "game_schedule_key"
        const val COLUMN_HIGHLIGHT_VIDEO_ID = "highlight_video_id"
        const val COLUMN_VIDEO_ID = "video_id"
        const val COLUMN_TOURNAMENT_TYPE = "tournament_type"
        const val COLUMN_START_TIME = "start_time"
    }
    // endregion
}
