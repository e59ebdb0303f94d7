/*
 * Builds and opens the local SQLite schema for four tables (prefectures, schools, kana index
 * entries and bookmarks) through Room, and hands out one DAO per table. Room calls
 * createOpenDelegate to get an object whose hooks create, drop and validate the tables on a
 * connection. It calls createInvalidationTracker to learn which tables to watch for changes.
 * Schema version 4 and an identity hash tie the delegate to the stored database: createAllTables
 * writes the hash into room_master_table so a later open can tell whether the schema matches. DAOs
 * are built lazily around this database instance, and clearAllTables empties the same four tables
 * the tracker watches.
 */
package jp.co.vk.service.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import jp.co.vk.service.local.database.dao.VkBookmarkDao
import jp.co.vk.service.local.database.dao.VkBookmarkDao_Impl
import jp.co.vk.service.local.database.dao.VkKanaIndexDao
import jp.co.vk.service.local.database.dao.VkKanaIndexDao_Impl
import jp.co.vk.service.local.database.dao.VkPrefectureDao
import jp.co.vk.service.local.database.dao.VkPrefectureDao_Impl
import jp.co.vk.service.local.database.dao.VkSchoolDao
import jp.co.vk.service.local.database.dao.VkSchoolDao_Impl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class VkDatabase_Impl : VkDatabase() {
  /**
   * Each DAO is created only on first access through its accessor below. Kotlin's default lazy is
   * synchronized, so concurrent callers share one instance per database object.
   */
  private val _vkPrefectureDao: Lazy<VkPrefectureDao> = lazy {
    VkPrefectureDao_Impl(this)
  }

  private val _vkSchoolDao: Lazy<VkSchoolDao> = lazy {
    VkSchoolDao_Impl(this)
  }

  private val _vkKanaIndexDao: Lazy<VkKanaIndexDao> = lazy {
    VkKanaIndexDao_Impl(this)
  }

  private val _vkBookmarkDao: Lazy<VkBookmarkDao> = lazy {
    VkBookmarkDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The delegate carries version 4 and two hash strings. The first equals the identity_hash
    // value inserted by createAllTables, so a stored database created with this schema is
    // recognised on later opens.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4, "99a550dead50e3d741fe6dfbb68083c3", "cd96d2d8a78ec735ed2718e1d139fe6d") {
      // Runs on a fresh database, and IF NOT EXISTS keeps each statement harmless if the table
      // already exists. Column types, NOT NULL flags and DEFAULT clauses here must stay in step
      // with the expected TableInfo in onValidateSchema, or validation fails on the next open.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vk_prefecture` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `is_followed` INTEGER NOT NULL DEFAULT 0, `is_selected_filter` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vk_school` (`id` INTEGER NOT NULL, `prefecture_id` TEXT NOT NULL, `kana_capital` TEXT NOT NULL, `display_name` TEXT NOT NULL, `name` TEXT NOT NULL, `kana_name` TEXT NOT NULL, `is_followed` INTEGER NOT NULL DEFAULT 0, `is_selected_filter` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        // This is a non-unique index on kana_capital; its name and column are checked by the Index
        // entry added to the school expectations in onValidateSchema.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_vk_school_kana_capital` ON `vk_school` (`kana_capital`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vk_kana_index` (`kana_capital` TEXT NOT NULL, `prefecture_id` TEXT NOT NULL, PRIMARY KEY(`kana_capital`, `prefecture_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vk_bookmark` (`id` TEXT NOT NULL, `timestamp` INTEGER, `transition_type` INTEGER, `transition_target` TEXT NOT NULL, `title` TEXT NOT NULL, `caption` TEXT NOT NULL, `display_date` TEXT NOT NULL, `thumbnail_url` TEXT NOT NULL, `real_game_state` TEXT DEFAULT NULL, `game_schedule_key` TEXT DEFAULT NULL, `highlight_video_id` TEXT DEFAULT NULL, `video_id` TEXT DEFAULT NULL, `tournament_type` INTEGER DEFAULT NULL, `start_time` TEXT DEFAULT NULL, PRIMARY KEY(`id`))")
        // room_master_table holds the identity hash, and INSERT OR REPLACE on a fixed id keeps
        // exactly one row, overwriting any earlier hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '99a550dead50e3d741fe6dfbb68083c3')")
      }

      // Drops only the four entity tables; room_master_table is left in place, and its row is
      // overwritten when createAllTables runs again.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `vk_prefecture`")
        connection.execSQL("DROP TABLE IF EXISTS `vk_school`")
        connection.execSQL("DROP TABLE IF EXISTS `vk_kana_index`")
        connection.execSQL("DROP TABLE IF EXISTS `vk_bookmark`")
      }

      // Starts change tracking on each opened connection, so the InvalidationTracker built below
      // can observe writes to the four tables.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before migrations are applied; dropFtsSyncTriggers removes Room's full-text sync
      // triggers from the connection.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // This hook and onPostMigrate are both empty, so nothing beyond createAllTables and any
      // supplied migrations runs at these points.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in the order prefecture, school, kana index, bookmark, comparing an
      // expected TableInfo with TableInfo.read from the live connection. The first mismatch
      // returns false with a message showing the expected and found descriptions, so later tables
      // are not checked. Only when all four match does it return true.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsVkPrefecture: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, SQL type, not-null flag, primary-key position (0 when not
        // part of the key), default value and origin. For example, id is TEXT, not null and at key
        // position 1.
        _columnsVkPrefecture.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkPrefecture.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is the string "0", matching DEFAULT 0 in the CREATE statement; a column
        // created without that default would compare as different.
        _columnsVkPrefecture.put("is_followed", TableInfo.Column("is_followed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsVkPrefecture.put("is_selected_filter", TableInfo.Column("is_selected_filter", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVkPrefecture: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVkPrefecture: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVkPrefecture: TableInfo = TableInfo("vk_prefecture", _columnsVkPrefecture, _foreignKeysVkPrefecture, _indicesVkPrefecture)
        val _existingVkPrefecture: TableInfo = TableInfo.read(connection, "vk_prefecture")
        if (!_infoVkPrefecture.equals(_existingVkPrefecture)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |vk_prefecture(jp.co.vk.service.local.database.entity.VkPrefectureEntity).
               | Expected:
              |""".trimMargin() + _infoVkPrefecture + """
              |
               | Found:
              |""".trimMargin() + _existingVkPrefecture)
        }
        val _columnsVkSchool: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVkSchool.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkSchool.put("prefecture_id", TableInfo.Column("prefecture_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkSchool.put("kana_capital", TableInfo.Column("kana_capital", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkSchool.put("display_name", TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkSchool.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkSchool.put("kana_name", TableInfo.Column("kana_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkSchool.put("is_followed", TableInfo.Column("is_followed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsVkSchool.put("is_selected_filter", TableInfo.Column("is_selected_filter", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVkSchool: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVkSchool: MutableSet<TableInfo.Index> = mutableSetOf()
        // Mirrors the CREATE INDEX statement: name index_vk_school_kana_capital, unique false, and
        // one column, kana_capital, in ASC order.
        _indicesVkSchool.add(TableInfo.Index("index_vk_school_kana_capital", false, listOf("kana_capital"), listOf("ASC")))
        val _infoVkSchool: TableInfo = TableInfo("vk_school", _columnsVkSchool, _foreignKeysVkSchool, _indicesVkSchool)
        val _existingVkSchool: TableInfo = TableInfo.read(connection, "vk_school")
        if (!_infoVkSchool.equals(_existingVkSchool)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |vk_school(jp.co.vk.service.local.database.entity.VkSchoolEntity).
               | Expected:
              |""".trimMargin() + _infoVkSchool + """
              |
               | Found:
              |""".trimMargin() + _existingVkSchool)
        }
        val _columnsVkKanaIndex: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVkKanaIndex.put("kana_capital", TableInfo.Column("kana_capital", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // This is a composite key: kana_capital has position 1 and prefecture_id position 2,
        // matching PRIMARY KEY(kana_capital, prefecture_id). Swapping the order in either place
        // breaks the match.
        _columnsVkKanaIndex.put("prefecture_id", TableInfo.Column("prefecture_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVkKanaIndex: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVkKanaIndex: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVkKanaIndex: TableInfo = TableInfo("vk_kana_index", _columnsVkKanaIndex, _foreignKeysVkKanaIndex, _indicesVkKanaIndex)
        val _existingVkKanaIndex: TableInfo = TableInfo.read(connection, "vk_kana_index")
        if (!_infoVkKanaIndex.equals(_existingVkKanaIndex)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |vk_kana_index(jp.co.vk.service.local.database.entity.VkKanaIndexEntity).
               | Expected:
              |""".trimMargin() + _infoVkKanaIndex + """
              |
               | Found:
              |""".trimMargin() + _existingVkKanaIndex)
        }
        val _columnsVkBookmark: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVkBookmark.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // timestamp and transition_type are nullable with no default, unlike the optional columns
        // that follow, which declare DEFAULT NULL.
        _columnsVkBookmark.put("timestamp", TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkBookmark.put("transition_type", TableInfo.Column("transition_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkBookmark.put("transition_target", TableInfo.Column("transition_target", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkBookmark.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkBookmark.put("caption", TableInfo.Column("caption", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkBookmark.put("display_date", TableInfo.Column("display_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVkBookmark.put("thumbnail_url", TableInfo.Column("thumbnail_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Optional columns give the default as the string "NULL", matching DEFAULT NULL in the
        // CREATE statement.
        _columnsVkBookmark.put("real_game_state", TableInfo.Column("real_game_state", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsVkBookmark.put("game_schedule_key", TableInfo.Column("game_schedule_key", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsVkBookmark.put("highlight_video_id", TableInfo.Column("highlight_video_id", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsVkBookmark.put("video_id", TableInfo.Column("video_id", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsVkBookmark.put("tournament_type", TableInfo.Column("tournament_type", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        _columnsVkBookmark.put("start_time", TableInfo.Column("start_time", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVkBookmark: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVkBookmark: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVkBookmark: TableInfo = TableInfo("vk_bookmark", _columnsVkBookmark, _foreignKeysVkBookmark, _indicesVkBookmark)
        val _existingVkBookmark: TableInfo = TableInfo.read(connection, "vk_bookmark")
        if (!_infoVkBookmark.equals(_existingVkBookmark)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |vk_bookmark(jp.co.vk.service.local.database.entity.VkBookmarkEntity).
               | Expected:
              |""".trimMargin() + _infoVkBookmark + """
              |
               | Found:
              |""".trimMargin() + _existingVkBookmark)
        }
        // All four tables matched, so no message is needed.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The shadow-table map and view map are empty, so only the four named base tables are tracked
   * for invalidation. These names must match the tables created above.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "vk_prefecture", "vk_school", "vk_kana_index", "vk_bookmark")
  }

  /**
   * Deletes rows from the same four tables. false is passed here, and no table declares foreign
   * keys in the validation sets.
   */
  public override fun clearAllTables() {
    super.performClear(false, "vk_prefecture", "vk_school", "vk_kana_index", "vk_bookmark")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing, so Room
   * can check them against the converters supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(VkPrefectureDao::class, VkPrefectureDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(VkSchoolDao::class, VkSchoolDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(VkKanaIndexDao::class, VkKanaIndexDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(VkBookmarkDao::class, VkBookmarkDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are required, and createAutoMigrations below returns an empty list, so
   * no automatic migration step is offered for any version change.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the lazily built DAO; the first call constructs it with this database.
   */
  public override fun prefectureDao(): VkPrefectureDao = _vkPrefectureDao.value

  public override fun schoolDao(): VkSchoolDao = _vkSchoolDao.value

  public override fun kanaIndexDao(): VkKanaIndexDao = _vkKanaIndexDao.value

  public override fun bookmarkDao(): VkBookmarkDao = _vkBookmarkDao.value
}
