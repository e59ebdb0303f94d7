/*
 * Stores, reads and watches bookmark records in the `vk_bookmark` SQLite table through Room.
 * Writes go through a combined insert/update adapter (`upsertAll`) or through hand-built DELETE
 * statements. One-shot reads run inside `performSuspending`, and the `observe*` methods wrap the
 * same query in `createFlow` so it reruns whenever the table changes. Every read turns a row into
 * a `VkBookmarkEntity` in the same way: it resolves the 14 column indexes by name, reads each
 * value with a null check where the column is nullable, and passes the timestamp and transition
 * type through the shared `__converters` instance.
 */
package jp.co.vk.service.local.database.dao

import android.annotation.SuppressLint
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import java.util.Date

import jp.co.vk.service.local.database.entity.VkBookmarkEntity
import jp.co.vk.service.local.database.entity.VkBookmarkEntity.TransitionType

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming",
    "ktlint:standard:function-naming")
/**
 * Implements `VkBookmarkDao` on top of a single `RoomDatabase`. All connections, transactions and
 * change tracking come from `__db`, so this class holds no state beyond the converter instance and
 * the upsert adapter.
 */
public class VkBookmarkDao_Impl(
    private val __db: RoomDatabase,
) : VkBookmarkDao {
    /**
     * Holds one converter instance, shared by the write binders and every read path. `Date` values
     * and `TransitionType` values go through it in both directions, so changing its mapping
     * changes both what is stored and how existing rows are read back.
     */
    private val __converters: VkBookmarkEntity.Converters = VkBookmarkEntity.Converters()

    /**
     * Pairs an INSERT adapter with an UPDATE adapter. Room's upsert adapter runs the INSERT for
     * each entity and, if that fails on a unique or primary-key conflict, runs the UPDATE for the
     * same entity instead. Both binders must keep the same column-to-placeholder order as their
     * SQL text, or values land in the wrong columns.
     */
    private val __upsertAdapterOfVkBookmarkEntity: EntityUpsertAdapter<VkBookmarkEntity> =
        EntityUpsertAdapter<VkBookmarkEntity>(object : EntityInsertAdapter<VkBookmarkEntity>() {
            // Suppresses Android lint's API-level check for the SQLite calls in this adapter
            // method.
            @SuppressLint("NewApi")
            override protected fun createQuery(): String =
                        "INSERT INTO `vk_bookmark` (`id`,`timestamp`,`transition_type`,`transition_target`,`title`,`caption`,`display_date`,`thumbnail_url`,`real_game_state`,`game_schedule_key`,`highlight_video_id`,`video_id`,`tournament_type`,`start_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"


            // Binds one entity to the INSERT. Indexes are 1-based and follow the column list: 1
            // `id` through 14 `start_time`.
            @SuppressLint("NewApi")
            override protected fun bind(statement: SQLiteStatement, entity: VkBookmarkEntity) {
                // `id` is bound as text without a null check, because the entity's `id` is read as
                // a non-null `String`. It is the value the UPDATE later matches on.
                statement.bindText(1, entity.id)
                // The converter returns a nullable `Long`. A null result is written as SQL NULL
                // rather than a number, and the read path's `isNull` check turns it back into a
                // null passed to `fromTimestamp`.
                val _tmp: Long? = __converters.dateToTimestamp(entity.timestamp)
                if (_tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, _tmp)
                }
                // `TransitionType` is stored as an `Int` from the converter. SQLiteStatement only
                // binds integers as `Long`, so the value is widened. On read it is narrowed back
                // with `toInt()` before `fromTransitionTypeOrdinal`.
                val _tmp_1: Int? = __converters.transitionTypeToOrdinal(entity.transitionType)
                if (_tmp_1 == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmp_1.toLong())
                }
                // Indexes 4 to 8 hold non-null strings and are bound straight away. The read paths
                // likewise call `getText` on these columns without an `isNull` check.
                statement.bindText(4, entity.transitionTarget)
                statement.bindText(5, entity.title)
                statement.bindText(6, entity.caption)
                statement.bindText(7, entity.displayDate)
                statement.bindText(8, entity.thumbnailUrl)
                // From here on, each nullable property is copied to a local before the null test,
                // so the smart cast to `String` applies to the value being bound. A null becomes
                // SQL NULL at its own index: 9 to 12 and 14 are text, 13 is an integer.
                val _tmpRealGameState: String? = entity.realGameState
                if (_tmpRealGameState == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpRealGameState)
                }
                val _tmpGameScheduleKey: String? = entity.gameScheduleKey
                if (_tmpGameScheduleKey == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpGameScheduleKey)
                }
                val _tmpHighlightVideoId: String? = entity.highlightVideoId
                if (_tmpHighlightVideoId == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpHighlightVideoId)
                }
                val _tmpVideoId: String? = entity.videoId
                if (_tmpVideoId == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpVideoId)
                }
                // `tournamentType` is an `Int?` widened to `Long` for binding. Reads take the
                // `Long` back and call `toInt()`, so values written here return unchanged.
                val _tmpTournamentType: Int? = entity.tournamentType
                if (_tmpTournamentType == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindLong(13, _tmpTournamentType.toLong())
                }
                val _tmpStartTime: String? = entity.startTime
                if (_tmpStartTime == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpStartTime)
                }
            }
        }, object : EntityDeleteOrUpdateAdapter<VkBookmarkEntity>() {
            // The UPDATE has 15 placeholders: 14 in the SET list in the same order as the INSERT,
            // plus one in `WHERE id = ?`.
            @SuppressLint("NewApi")
            override protected fun createQuery(): String =
                        "UPDATE `vk_bookmark` SET `id` = ?,`timestamp` = ?,`transition_type` = ?,`transition_target` = ?,`title` = ?,`caption` = ?,`display_date` = ?,`thumbnail_url` = ?,`real_game_state` = ?,`game_schedule_key` = ?,`highlight_video_id` = ?,`video_id` = ?,`tournament_type` = ?,`start_time` = ? WHERE `id` = ?"


            // Binds indexes 1 to 14 exactly as the INSERT binder does, then adds the WHERE
            // argument. If one binder is edited, the other must be edited in step, or inserted and
            // updated rows will store columns differently.
            @SuppressLint("NewApi")
            override protected fun bind(statement: SQLiteStatement, entity: VkBookmarkEntity) {
                statement.bindText(1, entity.id)
                val _tmp: Long? = __converters.dateToTimestamp(entity.timestamp)
                if (_tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, _tmp)
                }
                val _tmp_1: Int? = __converters.transitionTypeToOrdinal(entity.transitionType)
                if (_tmp_1 == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmp_1.toLong())
                }
                statement.bindText(4, entity.transitionTarget)
                statement.bindText(5, entity.title)
                statement.bindText(6, entity.caption)
                statement.bindText(7, entity.displayDate)
                statement.bindText(8, entity.thumbnailUrl)
                val _tmpRealGameState: String? = entity.realGameState
                if (_tmpRealGameState == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpRealGameState)
                }
                val _tmpGameScheduleKey: String? = entity.gameScheduleKey
                if (_tmpGameScheduleKey == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpGameScheduleKey)
                }
                val _tmpHighlightVideoId: String? = entity.highlightVideoId
                if (_tmpHighlightVideoId == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpHighlightVideoId)
                }
                val _tmpVideoId: String? = entity.videoId
                if (_tmpVideoId == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpVideoId)
                }
                val _tmpTournamentType: Int? = entity.tournamentType
                if (_tmpTournamentType == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindLong(13, _tmpTournamentType.toLong())
                }
                val _tmpStartTime: String? = entity.startTime
                if (_tmpStartTime == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpStartTime)
                }
                // The 15th placeholder is the `WHERE id = ?` match. With an id that is not in the
                // table, the UPDATE changes zero rows.
                statement.bindText(15, entity.id)
            }
        })

    /**
     * Writes a whole list of bookmarks with insert-or-update semantics per item. Duplicates inside
     * the list end with the later item's values, because its INSERT conflicts and its UPDATE
     * overwrites the earlier row.
     */
    public override suspend fun upsertAll(bookmarks: List<VkBookmarkEntity>) {
        // Runs the upsert as a write (`isReadOnly = false`) inside one transaction (`inTransaction
        // = true`). An exception that the adapter does not handle rolls back every row of the
        // batch, and observers are notified once the batch commits.
        return performSuspending(__db, false, true) { _connection ->
            __upsertAdapterOfVkBookmarkEntity.upsert(_connection, bookmarks)
        }
    }

    /**
     * Returns all bookmarks as a snapshot list. For an empty table the loop never runs and an
     * empty list is returned.
     */
    public override suspend fun getAll(): List<VkBookmarkEntity> {
        // `rowid` increases for newly inserted rows in the usual case. An UPDATE keeps the row's
        // rowid, so a bookmark that is re-upserted keeps its place in this order instead of moving
        // to the end.
        val _sql: String = "SELECT * FROM vk_bookmark ORDER BY rowid ASC"
        // Read-only (`isReadOnly = true`) and not wrapped in a transaction. A single SELECT needs
        // neither.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column positions are looked up by name once, before stepping, instead of being
                // assumed from `SELECT *`. A missing column throws here, before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfTransitionType: Int = getColumnIndexOrThrow(_stmt,
                        "transition_type")
                val _columnIndexOfTransitionTarget: Int = getColumnIndexOrThrow(_stmt,
                        "transition_target")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                val _columnIndexOfDisplayDate: Int = getColumnIndexOrThrow(_stmt, "display_date")
                val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnail_url")
                val _columnIndexOfRealGameState: Int = getColumnIndexOrThrow(_stmt,
                        "real_game_state")
                val _columnIndexOfGameScheduleKey: Int = getColumnIndexOrThrow(_stmt,
                        "game_schedule_key")
                val _columnIndexOfHighlightVideoId: Int = getColumnIndexOrThrow(_stmt,
                        "highlight_video_id")
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
                val _columnIndexOfTournamentType: Int = getColumnIndexOrThrow(_stmt,
                        "tournament_type")
                val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
                val _result: MutableList<VkBookmarkEntity> = mutableListOf()
                // Each `step()` moves to the next row and returns false after the last one. The
                // loop builds one entity per row, in `rowid` order.
                while (_stmt.step()) {
                    val _item: VkBookmarkEntity
                    val _tmpId: String
                    // `id` is read with no null check, matching how it is bound on write.
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    // The nullable integer is read only when the column is not NULL. `getLong` on
                    // a NULL column does not yield null, so the `isNull` check is what keeps an
                    // absent timestamp as `null` before the converter sees it.
                    val _tmpTimestamp: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmpTimestamp = null
                    } else {
                        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    val _tmp: Date? = __converters.fromTimestamp(_tmpTimestamp)
                    val _tmpTransitionType: Int?
                    if (_stmt.isNull(_columnIndexOfTransitionType)) {
                        _tmpTransitionType = null
                    } else {
                        // The column holds a `Long`, but the converter takes an `Int?`, so the
                        // value is narrowed here and then mapped back to `TransitionType`.
                        _tmpTransitionType = _stmt.getLong(_columnIndexOfTransitionType).toInt()
                    }
                    val _tmp_1: TransitionType? =
                            __converters.fromTransitionTypeOrdinal(_tmpTransitionType)
                    // These five text columns are read directly, because the entity's constructor
                    // takes non-null strings for them.
                    val _tmpTransitionTarget: String
                    _tmpTransitionTarget = _stmt.getText(_columnIndexOfTransitionTarget)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpCaption: String
                    _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                    val _tmpDisplayDate: String
                    _tmpDisplayDate = _stmt.getText(_columnIndexOfDisplayDate)
                    val _tmpThumbnailUrl: String
                    _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
                    // The nullable text columns (real game state, schedule key, highlight video
                    // id, video id, start time) are each guarded by `isNull` so that SQL NULL
                    // becomes Kotlin `null` rather than a string.
                    val _tmpRealGameState: String?
                    if (_stmt.isNull(_columnIndexOfRealGameState)) {
                        _tmpRealGameState = null
                    } else {
                        _tmpRealGameState = _stmt.getText(_columnIndexOfRealGameState)
                    }
                    val _tmpGameScheduleKey: String?
                    if (_stmt.isNull(_columnIndexOfGameScheduleKey)) {
                        _tmpGameScheduleKey = null
                    } else {
                        _tmpGameScheduleKey = _stmt.getText(_columnIndexOfGameScheduleKey)
                    }
                    val _tmpHighlightVideoId: String?
                    if (_stmt.isNull(_columnIndexOfHighlightVideoId)) {
                        _tmpHighlightVideoId = null
                    } else {
                        _tmpHighlightVideoId = _stmt.getText(_columnIndexOfHighlightVideoId)
                    }
                    val _tmpVideoId: String?
                    if (_stmt.isNull(_columnIndexOfVideoId)) {
                        _tmpVideoId = null
                    } else {
                        _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
                    }
                    val _tmpTournamentType: Int?
                    if (_stmt.isNull(_columnIndexOfTournamentType)) {
                        _tmpTournamentType = null
                    } else {
                        _tmpTournamentType = _stmt.getLong(_columnIndexOfTournamentType).toInt()
                    }
                    val _tmpStartTime: String?
                    if (_stmt.isNull(_columnIndexOfStartTime)) {
                        _tmpStartTime = null
                    } else {
                        _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
                    }
                    // Arguments are positional and must follow `VkBookmarkEntity`'s constructor
                    // order: `id`, timestamp, transition type, target, title, caption, display
                    // date, thumbnail URL, then the six nullable fields. Swapping two `String`
                    // arguments would still compile but store values in the wrong fields.
                    _item =
                            VkBookmarkEntity(_tmpId,_tmp,_tmp_1,_tmpTransitionTarget,_tmpTitle,_tmpCaption,_tmpDisplayDate,_tmpThumbnailUrl,_tmpRealGameState,_tmpGameScheduleKey,_tmpHighlightVideoId,_tmpVideoId,_tmpTournamentType,_tmpStartTime)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in `finally` releases the prepared statement even when a column lookup
                // or a getter throws partway through the rows.
                _stmt.close()
            }
        }
    }

    /**
     * Same query and row mapping as `getAll`, delivered as a cold `Flow`. Nothing runs until a
     * collector subscribes, and each emission is a freshly built list.
     */
    public override fun observeAll(): Flow<List<VkBookmarkEntity>> {
        val _sql: String = "SELECT * FROM vk_bookmark ORDER BY rowid ASC"
        // `createFlow` watches the named table. After any committed write to `vk_bookmark`, the
        // lambda runs again with a new statement and emits the new list. Tracking is per table, so
        // writes that do not change the visible rows can still cause a new emission.
        return createFlow(__db, false, arrayOf("vk_bookmark")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The statement is prepared and closed on every rerun, so no cursor or statement
            // outlives a single emission.
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfTransitionType: Int = getColumnIndexOrThrow(_stmt,
                        "transition_type")
                val _columnIndexOfTransitionTarget: Int = getColumnIndexOrThrow(_stmt,
                        "transition_target")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                val _columnIndexOfDisplayDate: Int = getColumnIndexOrThrow(_stmt, "display_date")
                val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnail_url")
                val _columnIndexOfRealGameState: Int = getColumnIndexOrThrow(_stmt,
                        "real_game_state")
                val _columnIndexOfGameScheduleKey: Int = getColumnIndexOrThrow(_stmt,
                        "game_schedule_key")
                val _columnIndexOfHighlightVideoId: Int = getColumnIndexOrThrow(_stmt,
                        "highlight_video_id")
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
                val _columnIndexOfTournamentType: Int = getColumnIndexOrThrow(_stmt,
                        "tournament_type")
                val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
                // A fresh list is created on each run, so an emitted list is not changed by later
                // emissions.
                val _result: MutableList<VkBookmarkEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: VkBookmarkEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTimestamp: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmpTimestamp = null
                    } else {
                        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    val _tmp: Date? = __converters.fromTimestamp(_tmpTimestamp)
                    val _tmpTransitionType: Int?
                    if (_stmt.isNull(_columnIndexOfTransitionType)) {
                        _tmpTransitionType = null
                    } else {
                        _tmpTransitionType = _stmt.getLong(_columnIndexOfTransitionType).toInt()
                    }
                    val _tmp_1: TransitionType? =
                            __converters.fromTransitionTypeOrdinal(_tmpTransitionType)
                    val _tmpTransitionTarget: String
                    _tmpTransitionTarget = _stmt.getText(_columnIndexOfTransitionTarget)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpCaption: String
                    _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                    val _tmpDisplayDate: String
                    _tmpDisplayDate = _stmt.getText(_columnIndexOfDisplayDate)
                    val _tmpThumbnailUrl: String
                    _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
                    val _tmpRealGameState: String?
                    if (_stmt.isNull(_columnIndexOfRealGameState)) {
                        _tmpRealGameState = null
                    } else {
                        _tmpRealGameState = _stmt.getText(_columnIndexOfRealGameState)
                    }
                    val _tmpGameScheduleKey: String?
                    if (_stmt.isNull(_columnIndexOfGameScheduleKey)) {
                        _tmpGameScheduleKey = null
                    } else {
                        _tmpGameScheduleKey = _stmt.getText(_columnIndexOfGameScheduleKey)
                    }
                    val _tmpHighlightVideoId: String?
                    if (_stmt.isNull(_columnIndexOfHighlightVideoId)) {
                        _tmpHighlightVideoId = null
                    } else {
                        _tmpHighlightVideoId = _stmt.getText(_columnIndexOfHighlightVideoId)
                    }
                    val _tmpVideoId: String?
                    if (_stmt.isNull(_columnIndexOfVideoId)) {
                        _tmpVideoId = null
                    } else {
                        _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
                    }
                    val _tmpTournamentType: Int?
                    if (_stmt.isNull(_columnIndexOfTournamentType)) {
                        _tmpTournamentType = null
                    } else {
                        _tmpTournamentType = _stmt.getLong(_columnIndexOfTournamentType).toInt()
                    }
                    val _tmpStartTime: String?
                    if (_stmt.isNull(_columnIndexOfStartTime)) {
                        _tmpStartTime = null
                    } else {
                        _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
                    }
                    // Same positional constructor order as in `getAll`. Keep the two mappings
                    // identical when the entity changes.
                    _item =
                            VkBookmarkEntity(_tmpId,_tmp,_tmp_1,_tmpTransitionTarget,_tmpTitle,_tmpCaption,_tmpDisplayDate,_tmpThumbnailUrl,_tmpRealGameState,_tmpGameScheduleKey,_tmpHighlightVideoId,_tmpVideoId,_tmpTournamentType,_tmpStartTime)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Looks up one bookmark by `id`. It returns `null` when there is no such row, and it does not
     * throw.
     */
    public override suspend fun getById(id: String): VkBookmarkEntity? {
        // `trimMargin` strips everything up to each `|`. The leading newline and indentation left
        // in the SQL text are plain whitespace to SQLite.
        val _sql: String = """
                |
                |        SELECT * FROM vk_bookmark
                |        WHERE id = ?
                |        
                """.trimMargin()
        // One-shot read with the same flags as `getAll`: read-only and outside a transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The id goes in as a bound parameter at index 1, not spliced into the SQL text,
                // so any characters in it are matched literally.
                _stmt.bindText(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfTransitionType: Int = getColumnIndexOrThrow(_stmt,
                        "transition_type")
                val _columnIndexOfTransitionTarget: Int = getColumnIndexOrThrow(_stmt,
                        "transition_target")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                val _columnIndexOfDisplayDate: Int = getColumnIndexOrThrow(_stmt, "display_date")
                val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnail_url")
                val _columnIndexOfRealGameState: Int = getColumnIndexOrThrow(_stmt,
                        "real_game_state")
                val _columnIndexOfGameScheduleKey: Int = getColumnIndexOrThrow(_stmt,
                        "game_schedule_key")
                val _columnIndexOfHighlightVideoId: Int = getColumnIndexOrThrow(_stmt,
                        "highlight_video_id")
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
                val _columnIndexOfTournamentType: Int = getColumnIndexOrThrow(_stmt,
                        "tournament_type")
                val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
                val _result: VkBookmarkEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTimestamp: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmpTimestamp = null
                    } else {
                        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    val _tmp: Date? = __converters.fromTimestamp(_tmpTimestamp)
                    val _tmpTransitionType: Int?
                    if (_stmt.isNull(_columnIndexOfTransitionType)) {
                        _tmpTransitionType = null
                    } else {
                        _tmpTransitionType = _stmt.getLong(_columnIndexOfTransitionType).toInt()
                    }
                    val _tmp_1: TransitionType? =
                            __converters.fromTransitionTypeOrdinal(_tmpTransitionType)
                    val _tmpTransitionTarget: String
                    _tmpTransitionTarget = _stmt.getText(_columnIndexOfTransitionTarget)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpCaption: String
                    _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                    val _tmpDisplayDate: String
                    _tmpDisplayDate = _stmt.getText(_columnIndexOfDisplayDate)
                    val _tmpThumbnailUrl: String
                    _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
                    val _tmpRealGameState: String?
                    if (_stmt.isNull(_columnIndexOfRealGameState)) {
                        _tmpRealGameState = null
                    } else {
                        _tmpRealGameState = _stmt.getText(_columnIndexOfRealGameState)
                    }
                    val _tmpGameScheduleKey: String?
                    if (_stmt.isNull(_columnIndexOfGameScheduleKey)) {
                        _tmpGameScheduleKey = null
                    } else {
                        _tmpGameScheduleKey = _stmt.getText(_columnIndexOfGameScheduleKey)
                    }
                    val _tmpHighlightVideoId: String?
                    if (_stmt.isNull(_columnIndexOfHighlightVideoId)) {
                        _tmpHighlightVideoId = null
                    } else {
                        _tmpHighlightVideoId = _stmt.getText(_columnIndexOfHighlightVideoId)
                    }
                    val _tmpVideoId: String?
                    if (_stmt.isNull(_columnIndexOfVideoId)) {
                        _tmpVideoId = null
                    } else {
                        _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
                    }
                    val _tmpTournamentType: Int?
                    if (_stmt.isNull(_columnIndexOfTournamentType)) {
                        _tmpTournamentType = null
                    } else {
                        _tmpTournamentType = _stmt.getLong(_columnIndexOfTournamentType).toInt()
                    }
                    val _tmpStartTime: String?
                    if (_stmt.isNull(_columnIndexOfStartTime)) {
                        _tmpStartTime = null
                    } else {
                        _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
                    }
                    _result =
                            VkBookmarkEntity(_tmpId,_tmp,_tmp_1,_tmpTransitionTarget,_tmpTitle,_tmpCaption,_tmpDisplayDate,_tmpThumbnailUrl,_tmpRealGameState,_tmpGameScheduleKey,_tmpHighlightVideoId,_tmpVideoId,_tmpTournamentType,_tmpStartTime)
                } else {
                    // When there is no row, the column indexes resolved above simply go unused.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Watches one bookmark by `id`. It emits the mapped row on collection and again after each
     * change to the table, and it emits `null` once the row is deleted or if it never existed.
     */
    public override fun observeById(id: String): Flow<VkBookmarkEntity?> {
        val _sql: String = """
                |
                |        SELECT * FROM vk_bookmark
                |        WHERE id = ?
                |        
                """.trimMargin()
        // Unlike `getById`, this query reruns on every invalidation of `vk_bookmark`, so
        // collectors see an upsert or delete of this id after the write commits.
        return createFlow(__db, false, arrayOf("vk_bookmark")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The captured `id` is rebound on every rerun, because each run prepares a new
                // statement.
                _stmt.bindText(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfTransitionType: Int = getColumnIndexOrThrow(_stmt,
                        "transition_type")
                val _columnIndexOfTransitionTarget: Int = getColumnIndexOrThrow(_stmt,
                        "transition_target")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                val _columnIndexOfDisplayDate: Int = getColumnIndexOrThrow(_stmt, "display_date")
                val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnail_url")
                val _columnIndexOfRealGameState: Int = getColumnIndexOrThrow(_stmt,
                        "real_game_state")
                val _columnIndexOfGameScheduleKey: Int = getColumnIndexOrThrow(_stmt,
                        "game_schedule_key")
                val _columnIndexOfHighlightVideoId: Int = getColumnIndexOrThrow(_stmt,
                        "highlight_video_id")
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
                val _columnIndexOfTournamentType: Int = getColumnIndexOrThrow(_stmt,
                        "tournament_type")
                val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
                // With `observeById`, a single `step()` is enough when `id` identifies one row, as
                // the UPDATE's WHERE clause relies on.
                val _result: VkBookmarkEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTimestamp: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmpTimestamp = null
                    } else {
                        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    val _tmp: Date? = __converters.fromTimestamp(_tmpTimestamp)
                    val _tmpTransitionType: Int?
                    if (_stmt.isNull(_columnIndexOfTransitionType)) {
                        _tmpTransitionType = null
                    } else {
                        _tmpTransitionType = _stmt.getLong(_columnIndexOfTransitionType).toInt()
                    }
                    val _tmp_1: TransitionType? =
                            __converters.fromTransitionTypeOrdinal(_tmpTransitionType)
                    val _tmpTransitionTarget: String
                    _tmpTransitionTarget = _stmt.getText(_columnIndexOfTransitionTarget)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpCaption: String
                    _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                    val _tmpDisplayDate: String
                    _tmpDisplayDate = _stmt.getText(_columnIndexOfDisplayDate)
                    val _tmpThumbnailUrl: String
                    _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
                    val _tmpRealGameState: String?
                    if (_stmt.isNull(_columnIndexOfRealGameState)) {
                        _tmpRealGameState = null
                    } else {
                        _tmpRealGameState = _stmt.getText(_columnIndexOfRealGameState)
                    }
                    val _tmpGameScheduleKey: String?
                    if (_stmt.isNull(_columnIndexOfGameScheduleKey)) {
                        _tmpGameScheduleKey = null
                    } else {
                        _tmpGameScheduleKey = _stmt.getText(_columnIndexOfGameScheduleKey)
                    }
                    val _tmpHighlightVideoId: String?
                    if (_stmt.isNull(_columnIndexOfHighlightVideoId)) {
                        _tmpHighlightVideoId = null
                    } else {
                        _tmpHighlightVideoId = _stmt.getText(_columnIndexOfHighlightVideoId)
                    }
                    val _tmpVideoId: String?
                    if (_stmt.isNull(_columnIndexOfVideoId)) {
                        _tmpVideoId = null
                    } else {
                        _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
                    }
                    val _tmpTournamentType: Int?
                    if (_stmt.isNull(_columnIndexOfTournamentType)) {
                        _tmpTournamentType = null
                    } else {
                        _tmpTournamentType = _stmt.getLong(_columnIndexOfTournamentType).toInt()
                    }
                    val _tmpStartTime: String?
                    if (_stmt.isNull(_columnIndexOfStartTime)) {
                        _tmpStartTime = null
                    } else {
                        _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
                    }
                    _result =
                            VkBookmarkEntity(_tmpId,_tmp,_tmp_1,_tmpTransitionTarget,_tmpTitle,_tmpCaption,_tmpDisplayDate,_tmpThumbnailUrl,_tmpRealGameState,_tmpGameScheduleKey,_tmpHighlightVideoId,_tmpVideoId,_tmpTournamentType,_tmpStartTime)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Watches the bookmark whose `game_schedule_key` equals the argument. A row whose key is NULL
     * is never matched, because `= ?` with a non-null argument is not true for NULL.
     */
    public override fun observeByGameScheduleKey(gameScheduleKey: String): Flow<VkBookmarkEntity?> {
        val _sql: String = """
                |
                |        SELECT * FROM vk_bookmark
                |        WHERE game_schedule_key = ?
                |        
                """.trimMargin()
        // Reruns on every change to `vk_bookmark`, the same as the other observers.
        return createFlow(__db, false, arrayOf("vk_bookmark")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The key is bound as text at index 1. Only exact, case-sensitive equality under
                // SQLite's default collation matches.
                _stmt.bindText(_argIndex, gameScheduleKey)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfTransitionType: Int = getColumnIndexOrThrow(_stmt,
                        "transition_type")
                val _columnIndexOfTransitionTarget: Int = getColumnIndexOrThrow(_stmt,
                        "transition_target")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                val _columnIndexOfDisplayDate: Int = getColumnIndexOrThrow(_stmt, "display_date")
                val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnail_url")
                val _columnIndexOfRealGameState: Int = getColumnIndexOrThrow(_stmt,
                        "real_game_state")
                val _columnIndexOfGameScheduleKey: Int = getColumnIndexOrThrow(_stmt,
                        "game_schedule_key")
                val _columnIndexOfHighlightVideoId: Int = getColumnIndexOrThrow(_stmt,
                        "highlight_video_id")
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
                val _columnIndexOfTournamentType: Int = getColumnIndexOrThrow(_stmt,
                        "tournament_type")
                val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
                // Only the first row is read. If several bookmarks share this key, which one is
                // emitted is SQLite's choice, because the query has no ORDER BY.
                val _result: VkBookmarkEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTimestamp: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmpTimestamp = null
                    } else {
                        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    val _tmp: Date? = __converters.fromTimestamp(_tmpTimestamp)
                    val _tmpTransitionType: Int?
                    if (_stmt.isNull(_columnIndexOfTransitionType)) {
                        _tmpTransitionType = null
                    } else {
                        _tmpTransitionType = _stmt.getLong(_columnIndexOfTransitionType).toInt()
                    }
                    val _tmp_1: TransitionType? =
                            __converters.fromTransitionTypeOrdinal(_tmpTransitionType)
                    val _tmpTransitionTarget: String
                    _tmpTransitionTarget = _stmt.getText(_columnIndexOfTransitionTarget)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpCaption: String
                    _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                    val _tmpDisplayDate: String
                    _tmpDisplayDate = _stmt.getText(_columnIndexOfDisplayDate)
                    val _tmpThumbnailUrl: String
                    _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
                    val _tmpRealGameState: String?
                    if (_stmt.isNull(_columnIndexOfRealGameState)) {
                        _tmpRealGameState = null
                    } else {
                        _tmpRealGameState = _stmt.getText(_columnIndexOfRealGameState)
                    }
                    val _tmpGameScheduleKey: String?
                    if (_stmt.isNull(_columnIndexOfGameScheduleKey)) {
                        _tmpGameScheduleKey = null
                    } else {
                        _tmpGameScheduleKey = _stmt.getText(_columnIndexOfGameScheduleKey)
                    }
                    val _tmpHighlightVideoId: String?
                    if (_stmt.isNull(_columnIndexOfHighlightVideoId)) {
                        _tmpHighlightVideoId = null
                    } else {
                        _tmpHighlightVideoId = _stmt.getText(_columnIndexOfHighlightVideoId)
                    }
                    val _tmpVideoId: String?
                    if (_stmt.isNull(_columnIndexOfVideoId)) {
                        _tmpVideoId = null
                    } else {
                        _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
                    }
                    val _tmpTournamentType: Int?
                    if (_stmt.isNull(_columnIndexOfTournamentType)) {
                        _tmpTournamentType = null
                    } else {
                        _tmpTournamentType = _stmt.getLong(_columnIndexOfTournamentType).toInt()
                    }
                    val _tmpStartTime: String?
                    if (_stmt.isNull(_columnIndexOfStartTime)) {
                        _tmpStartTime = null
                    } else {
                        _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
                    }
                    _result =
                            VkBookmarkEntity(_tmpId,_tmp,_tmp_1,_tmpTransitionTarget,_tmpTitle,_tmpCaption,_tmpDisplayDate,_tmpThumbnailUrl,_tmpRealGameState,_tmpGameScheduleKey,_tmpHighlightVideoId,_tmpVideoId,_tmpTournamentType,_tmpStartTime)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Watches the bookmark matching both a transition type and a transition target. It emits
     * `null` when none matches. Both values are bound, so the lookup uses the same stored form the
     * write path produces.
     */
    public override fun observe(transitionType: TransitionType, transitionTarget: String):
            Flow<VkBookmarkEntity?> {
        val _sql: String = """
                |
                |        SELECT * FROM vk_bookmark
                |        WHERE transition_type = ?
                |        AND transition_target = ?
                |        
                """.trimMargin()
        return createFlow(__db, false, arrayOf("vk_bookmark")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The parameter is turned into its stored `Int` form by the same converter used
                // when writing. A stored row only matches if that mapping is unchanged between
                // write and read.
                val _tmp: Int? = __converters.transitionTypeToOrdinal(transitionType)
                if (_tmp == null) {
                    // If the converter returned null, SQL NULL is bound. `transition_type = NULL`
                    // is never true in SQL, so such a lookup emits `null` even for rows whose
                    // column is NULL.
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, _tmp.toLong())
                }
                // The target string fills the second placeholder, in the same order as the
                // conditions in the WHERE clause.
                _argIndex = 2
                _stmt.bindText(_argIndex, transitionTarget)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfTransitionType: Int = getColumnIndexOrThrow(_stmt,
                        "transition_type")
                val _columnIndexOfTransitionTarget: Int = getColumnIndexOrThrow(_stmt,
                        "transition_target")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfCaption: Int = getColumnIndexOrThrow(_stmt, "caption")
                val _columnIndexOfDisplayDate: Int = getColumnIndexOrThrow(_stmt, "display_date")
                val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnail_url")
                val _columnIndexOfRealGameState: Int = getColumnIndexOrThrow(_stmt,
                        "real_game_state")
                val _columnIndexOfGameScheduleKey: Int = getColumnIndexOrThrow(_stmt,
                        "game_schedule_key")
                val _columnIndexOfHighlightVideoId: Int = getColumnIndexOrThrow(_stmt,
                        "highlight_video_id")
                val _columnIndexOfVideoId: Int = getColumnIndexOrThrow(_stmt, "video_id")
                val _columnIndexOfTournamentType: Int = getColumnIndexOrThrow(_stmt,
                        "tournament_type")
                val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "start_time")
                // A single `step()`, so when several rows share the type and target, only the
                // first one SQLite returns is emitted.
                val _result: VkBookmarkEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTimestamp: Long?
                    if (_stmt.isNull(_columnIndexOfTimestamp)) {
                        _tmpTimestamp = null
                    } else {
                        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    }
                    // Local names shift by one in this method, because `_tmp` already holds the
                    // bound parameter. Here `_tmp_1` is the row's `Date` and `_tmp_2` is its
                    // `TransitionType`.
                    val _tmp_1: Date? = __converters.fromTimestamp(_tmpTimestamp)
                    val _tmpTransitionType: Int?
                    if (_stmt.isNull(_columnIndexOfTransitionType)) {
                        _tmpTransitionType = null
                    } else {
                        _tmpTransitionType = _stmt.getLong(_columnIndexOfTransitionType).toInt()
                    }
                    val _tmp_2: TransitionType? =
                            __converters.fromTransitionTypeOrdinal(_tmpTransitionType)
                    val _tmpTransitionTarget: String
                    _tmpTransitionTarget = _stmt.getText(_columnIndexOfTransitionTarget)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpCaption: String
                    _tmpCaption = _stmt.getText(_columnIndexOfCaption)
                    val _tmpDisplayDate: String
                    _tmpDisplayDate = _stmt.getText(_columnIndexOfDisplayDate)
                    val _tmpThumbnailUrl: String
                    _tmpThumbnailUrl = _stmt.getText(_columnIndexOfThumbnailUrl)
                    val _tmpRealGameState: String?
                    if (_stmt.isNull(_columnIndexOfRealGameState)) {
                        _tmpRealGameState = null
                    } else {
                        _tmpRealGameState = _stmt.getText(_columnIndexOfRealGameState)
                    }
                    val _tmpGameScheduleKey: String?
                    if (_stmt.isNull(_columnIndexOfGameScheduleKey)) {
                        _tmpGameScheduleKey = null
                    } else {
                        _tmpGameScheduleKey = _stmt.getText(_columnIndexOfGameScheduleKey)
                    }
                    val _tmpHighlightVideoId: String?
                    if (_stmt.isNull(_columnIndexOfHighlightVideoId)) {
                        _tmpHighlightVideoId = null
                    } else {
                        _tmpHighlightVideoId = _stmt.getText(_columnIndexOfHighlightVideoId)
                    }
                    val _tmpVideoId: String?
                    if (_stmt.isNull(_columnIndexOfVideoId)) {
                        _tmpVideoId = null
                    } else {
                        _tmpVideoId = _stmt.getText(_columnIndexOfVideoId)
                    }
                    val _tmpTournamentType: Int?
                    if (_stmt.isNull(_columnIndexOfTournamentType)) {
                        _tmpTournamentType = null
                    } else {
                        _tmpTournamentType = _stmt.getLong(_columnIndexOfTournamentType).toInt()
                    }
                    val _tmpStartTime: String?
                    if (_stmt.isNull(_columnIndexOfStartTime)) {
                        _tmpStartTime = null
                    } else {
                        _tmpStartTime = _stmt.getText(_columnIndexOfStartTime)
                    }
                    // Passes `_tmp_1` and `_tmp_2` into the timestamp and transition-type slots.
                    // Renaming these locals without updating this call would put the parameter's
                    // ordinal in the wrong place.
                    _result =
                            VkBookmarkEntity(_tmpId,_tmp_1,_tmp_2,_tmpTransitionTarget,_tmpTitle,_tmpCaption,_tmpDisplayDate,_tmpThumbnailUrl,_tmpRealGameState,_tmpGameScheduleKey,_tmpHighlightVideoId,_tmpVideoId,_tmpTournamentType,_tmpStartTime)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every bookmark whose `id` is not in `idList`, which leaves the table holding only
     * ids that are listed. Listed ids that are not in the table have no effect.
     */
    public override suspend fun deleteIfNotInList(idList: List<String>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        // The SQL is built at call time, because the number of placeholders depends on the list
        // size.
        _stringBuilder.append("""
            |
            |        DELETE FROM vk_bookmark
            |        WHERE id
            |        NOT IN (""".trimMargin())
        val _inputSize: Int = idList.size
        // Appends one `?` per id, separated by commas. With three ids the text ends `NOT IN
        // (?,?,?)`. With an empty list nothing is appended, giving `NOT IN ()`, which SQLite
        // accepts and treats as true for every row, so every bookmark is deleted.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        // The trailing newline and spaces only mirror the layout of the other queries and do not
        // change the statement.
        _stringBuilder.append("\n")
        _stringBuilder.append("        ")
        val _sql: String = _stringBuilder.toString()
        // Runs as a write inside a transaction, so the delete commits as one unit before observers
        // are told the table changed.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Ids are bound from index 1 upward in list order, one per placeholder. The count
                // here matches the `_inputSize` used to build the SQL, because both come from the
                // same list. Duplicate ids just bind the same value twice.
                for (_item: String in idList) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // A single `step()` executes the DELETE. It returns no rows, so the result is not
                // used.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes the bookmark with the given `id`. An id that matches nothing deletes zero rows, and
     * no error is raised.
     */
    public override suspend fun deleteById(id: String) {
        val _sql: String = """
                |
                |        DELETE FROM vk_bookmark
                |        WHERE id = ?
                |        
                """.trimMargin()
        // A write inside a transaction, like the other deletes, so the observing flows rerun after
        // it commits.
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Lets callers ask which type converters this DAO expects to receive from outside.
     */
    public companion object {
        /**
         * Returns an empty list, because the DAO builds its own `VkBookmarkEntity.Converters`
         * instance in the `__converters` field instead of receiving one.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
