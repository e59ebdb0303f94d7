/*
 * Implements the VkSchoolDao contract against the `vk_school` table of a RoomDatabase using
 * hand-bound SQLite statements. Three adapters built once in the constructor handle the batch
 * writes: two flip a single boolean flag per row, and one inserts or updates school identity
 * columns. The read methods prepare a query, bind their arguments, walk the cursor into entity
 * objects and close the statement in a finally block. The Flow-returning variants are tied to
 * `vk_school`, so any write made through this class makes them run their query again and emit a
 * fresh result. The list-based delete and follow methods build their SQL per call because the
 * number of placeholders depends on the list size.
 */
package jp.co.vk.service.local.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import jp.co.vk.service.local.database.entity.VkSchoolFilter
import jp.co.vk.service.local.database.entity.VkSchoolFilterUpdate
import jp.co.vk.service.local.database.entity.VkSchoolFollow
import jp.co.vk.service.local.database.entity.VkSchoolFollowUpdate
import jp.co.vk.service.local.database.entity.VkSchoolIdName
import jp.co.vk.service.local.database.entity.VkSchoolIdOnly

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class VkSchoolDao_Impl(
  private val __db: RoomDatabase,
) : VkSchoolDao {
  /**
   * Writes only `is_selected_filter` for each VkSchoolFilterUpdate. The row is matched by `id`,
   * and the row's `id` is set to the same value.
   */
  private val __updateAdapterOfVkSchoolFilterUpdateAsVkSchoolEntity:
      EntityDeleteOrUpdateAdapter<VkSchoolFilterUpdate>

  /**
   * Writes only `is_followed` for each VkSchoolFollowUpdate. It has the same id-preserving shape
   * as the filter adapter.
   */
  private val __updateAdapterOfVkSchoolFollowUpdateAsVkSchoolEntity:
      EntityDeleteOrUpdateAdapter<VkSchoolFollowUpdate>

  /**
   * Used by upsertAll: it inserts each row and falls back to an update when the insert hits a
   * conflict on the existing key. Neither statement names `is_followed` or `is_selected_filter`,
   * so upserting an existing school keeps both flags as they were.
   */
  private val __upsertAdapterOfVkSchoolIdNameAsVkSchoolEntity:
      EntityUpsertAdapter<VkSchoolIdName>
  init {
    // With OR IGNORE, a row whose update would break a constraint is skipped instead of failing
    // the whole batch. An id with no matching row simply changes nothing.
    this.__updateAdapterOfVkSchoolFilterUpdateAsVkSchoolEntity = object :
        EntityDeleteOrUpdateAdapter<VkSchoolFilterUpdate>() {
      protected override fun createQuery(): String =
          "UPDATE OR IGNORE `vk_school` SET `id` = ?,`is_selected_filter` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: VkSchoolFilterUpdate) {
        statement.bindLong(1, entity.id.toLong())
        // The Boolean is stored as an integer, 1 for true and 0 for false. The read paths turn any
        // non-zero value back into true.
        val _tmp: Int = if (entity.isSelectedFilter) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        // The third placeholder is the WHERE id, bound to the same value as the SET id in slot 1,
        // so the primary key never actually changes.
        statement.bindLong(3, entity.id.toLong())
      }
    }
    this.__updateAdapterOfVkSchoolFollowUpdateAsVkSchoolEntity = object :
        EntityDeleteOrUpdateAdapter<VkSchoolFollowUpdate>() {
      protected override fun createQuery(): String =
          "UPDATE OR IGNORE `vk_school` SET `id` = ?,`is_followed` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: VkSchoolFollowUpdate) {
        statement.bindLong(1, entity.id.toLong())
        // Same 1/0 encoding as the filter flag. `isFollowed = true` binds 1, which the
        // `is_followed = 1` queries below then match.
        val _tmp: Int = if (entity.isFollowed) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindLong(3, entity.id.toLong())
      }
    }
    // EntityUpsertAdapter takes an insert adapter and an update adapter. The update is used only
    // for entities whose insert raised a uniqueness conflict.
    this.__upsertAdapterOfVkSchoolIdNameAsVkSchoolEntity = EntityUpsertAdapter<VkSchoolIdName>(
        object : EntityInsertAdapter<VkSchoolIdName>() {
      // A plain INSERT with no OR clause, so a duplicate id raises the conflict that sends the
      // upsert adapter into its update branch.
      protected override fun createQuery(): String =
          "INSERT INTO `vk_school` (`id`,`prefecture_id`,`kana_capital`,`display_name`,`name`,`kana_name`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: VkSchoolIdName) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.prefectureId)
        statement.bindText(3, entity.kanaCapital)
        statement.bindText(4, entity.displayName)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.kanaName)
      }
    }, object : EntityDeleteOrUpdateAdapter<VkSchoolIdName>() {
      protected override fun createQuery(): String =
          "UPDATE `vk_school` SET `id` = ?,`prefecture_id` = ?,`kana_capital` = ?,`display_name` = ?,`name` = ?,`kana_name` = ? WHERE `id` = ?"

      // Binding order must follow the column order of the INSERT text: id, prefecture_id,
      // kana_capital, display_name, name, kana_name.
      protected override fun bind(statement: SQLiteStatement, entity: VkSchoolIdName) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.prefectureId)
        statement.bindText(3, entity.kanaCapital)
        statement.bindText(4, entity.displayName)
        statement.bindText(5, entity.name)
        statement.bindText(6, entity.kanaName)
        // Slot 7 is the WHERE id. The six SET values above must line up exactly with the six
        // columns of the UPDATE text.
        statement.bindLong(7, entity.id.toLong())
      }
    })
  }

  /**
   * Runs as a write (read-only false) inside a transaction, so the whole list is applied together
   * or not at all. An empty list executes no statements.
   */
  public override suspend fun updateFilters(e: List<VkSchoolFilterUpdate>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfVkSchoolFilterUpdateAsVkSchoolEntity.handleMultiple(_connection, e)
  }

  /**
   * Same write-in-transaction pattern as updateFilters, using the follow adapter. Ids with no
   * matching row are silently skipped.
   */
  public override suspend fun updateFollowed(e: List<VkSchoolFollowUpdate>): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfVkSchoolFollowUpdateAsVkSchoolEntity.handleMultiple(_connection, e)
  }

  /**
   * Runs the interface's own body for this method inside one transaction, so the several DAO calls
   * it may make commit or roll back together.
   */
  public override suspend fun overwriteAndValidateSchool(schools: List<VkSchoolIdName>): Unit = performInTransactionSuspending(__db) {
    super@VkSchoolDao_Impl.overwriteAndValidateSchool(schools)
  }

  /**
   * Upserts the whole list in one transaction. For example, if id 5 exists and id 6 does not, id 5
   * is updated with its flags kept, and id 6 is inserted.
   */
  public override suspend fun upsertAll(schools: List<VkSchoolIdName>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfVkSchoolIdNameAsVkSchoolEntity.upsert(_connection, schools)
  }

  /**
   * Returns the schools whose `prefecture_id` and `kana_capital` both equal the arguments exactly,
   * in whatever order SQLite yields them. If nothing matches, it returns an empty list.
   */
  public override suspend fun getSchoolFilters(prefectureId: String, kanaCapitalIndex: String): List<VkSchoolFilter> {
    val _sql: String = """
        |
        |        SELECT
        |        id,
        |        display_name,
        |        kana_name,
        |        is_selected_filter
        |        FROM vk_school
        |        WHERE prefecture_id = ?
        |        AND kana_capital = ?
        |        
        """.trimMargin()
    // The flags passed are read-only true and transaction false, the pattern every plain query in
    // this class follows.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bind indexes start at 1 and follow the order of the `?` marks in the SQL: prefecture
        // first, then kana capital.
        _stmt.bindText(_argIndex, prefectureId)
        _argIndex = 2
        _stmt.bindText(_argIndex, kanaCapitalIndex)
        val _result: MutableList<VkSchoolFilter> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one. Column reads are
        // 0-based, in SELECT order.
        while (_stmt.step()) {
          val _item: VkSchoolFilter
          val _tmpId: Int
          _tmpId = _stmt.getLong(0).toInt()
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(1)
          val _tmpKanaName: String
          _tmpKanaName = _stmt.getText(2)
          val _tmpIsSelectedFilter: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(3).toInt()
          // Any non-zero stored value counts as selected, so 1 gives true and 0 gives false.
          _tmpIsSelectedFilter = _tmp != 0
          _item = VkSchoolFilter(id = _tmpId,displayName = _tmpDisplayName,kanaName = _tmpKanaName,isSelectedFilter = _tmpIsSelectedFilter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot snapshot of every row currently flagged `is_selected_filter = 1`, across all
   * prefectures.
   */
  public override suspend fun getSelectedFilters(): List<VkSchoolFilter> {
    val _sql: String = """
        |
        |        SELECT
        |        id,
        |        display_name,
        |        kana_name,
        |        is_selected_filter
        |        FROM vk_school
        |        WHERE is_selected_filter = 1
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<VkSchoolFilter> = mutableListOf()
        while (_stmt.step()) {
          val _item: VkSchoolFilter
          val _tmpId: Int
          _tmpId = _stmt.getLong(0).toInt()
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(1)
          val _tmpKanaName: String
          _tmpKanaName = _stmt.getText(2)
          val _tmpIsSelectedFilter: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(3).toInt()
          _tmpIsSelectedFilter = _tmp != 0
          _item = VkSchoolFilter(id = _tmpId,displayName = _tmpDisplayName,kanaName = _tmpKanaName,isSelectedFilter = _tmpIsSelectedFilter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The observing counterpart of getSelectedFilters. The same query runs again each time the table
   * changes.
   */
  public override fun observeSelectedFilters(): Flow<List<VkSchoolFilter>> {
    val _sql: String = """
        |
        |        SELECT
        |        id,
        |        display_name,
        |        kana_name,
        |        is_selected_filter
        |        FROM vk_school
        |        WHERE is_selected_filter = 1
        |        
        """.trimMargin()
    // Registering `vk_school` makes the flow emit a new list after writes such as updateFilters or
    // upsertAll. The transaction flag false means each run is a plain read.
    return createFlow(__db, false, arrayOf("vk_school")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<VkSchoolFilter> = mutableListOf()
        while (_stmt.step()) {
          val _item: VkSchoolFilter
          val _tmpId: Int
          _tmpId = _stmt.getLong(0).toInt()
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(1)
          val _tmpKanaName: String
          _tmpKanaName = _stmt.getText(2)
          val _tmpIsSelectedFilter: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(3).toInt()
          _tmpIsSelectedFilter = _tmp != 0
          _item = VkSchoolFilter(id = _tmpId,displayName = _tmpDisplayName,kanaName = _tmpKanaName,isSelectedFilter = _tmpIsSelectedFilter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the same columns and uses the same filter as getSchoolFilters, but reads `is_followed`
   * in place of the selection flag.
   */
  public override suspend fun getSchoolFollowList(prefectureId: String, kanaCapitalIndex: String): List<VkSchoolFollow> {
    val _sql: String = """
        |
        |        SELECT
        |        id,
        |        display_name,
        |        kana_name,
        |        is_followed
        |        FROM vk_school
        |        WHERE prefecture_id = ?
        |        AND kana_capital = ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, prefectureId)
        _argIndex = 2
        _stmt.bindText(_argIndex, kanaCapitalIndex)
        val _result: MutableList<VkSchoolFollow> = mutableListOf()
        while (_stmt.step()) {
          val _item: VkSchoolFollow
          val _tmpId: Int
          _tmpId = _stmt.getLong(0).toInt()
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(1)
          val _tmpKanaName: String
          _tmpKanaName = _stmt.getText(2)
          val _tmpIsFollowed: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(3).toInt()
          _tmpIsFollowed = _tmp != 0
          _item = VkSchoolFollow(id = _tmpId,displayName = _tmpDisplayName,kanaName = _tmpKanaName,isFollowed = _tmpIsFollowed)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every school with `is_followed = 1`. setFollowedOnly controls exactly which rows these
   * are.
   */
  public override suspend fun getSelectedFollowList(): List<VkSchoolFollow> {
    val _sql: String = """
        |
        |        SELECT
        |        id,
        |        display_name,
        |        kana_name,
        |        is_followed
        |        FROM vk_school
        |        WHERE is_followed = 1
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<VkSchoolFollow> = mutableListOf()
        while (_stmt.step()) {
          val _item: VkSchoolFollow
          val _tmpId: Int
          _tmpId = _stmt.getLong(0).toInt()
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(1)
          val _tmpKanaName: String
          _tmpKanaName = _stmt.getText(2)
          val _tmpIsFollowed: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(3).toInt()
          _tmpIsFollowed = _tmp != 0
          _item = VkSchoolFollow(id = _tmpId,displayName = _tmpDisplayName,kanaName = _tmpKanaName,isFollowed = _tmpIsFollowed)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the followed list again whenever `vk_school` changes. That includes the table-wide
   * rewrite in setFollowedOnly.
   */
  public override fun observeSelectedFollowList(): Flow<List<VkSchoolFollow>> {
    val _sql: String = """
        |
        |        SELECT
        |        id,
        |        display_name,
        |        kana_name,
        |        is_followed
        |        FROM vk_school
        |        WHERE is_followed = 1
        |        
        """.trimMargin()
    // Subscribes to the same table as every other flow here, so each of them re-queries after any
    // write to `vk_school`.
    return createFlow(__db, false, arrayOf("vk_school")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<VkSchoolFollow> = mutableListOf()
        while (_stmt.step()) {
          val _item: VkSchoolFollow
          val _tmpId: Int
          _tmpId = _stmt.getLong(0).toInt()
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(1)
          val _tmpKanaName: String
          _tmpKanaName = _stmt.getText(2)
          val _tmpIsFollowed: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(3).toInt()
          _tmpIsFollowed = _tmp != 0
          _item = VkSchoolFollow(id = _tmpId,displayName = _tmpDisplayName,kanaName = _tmpKanaName,isFollowed = _tmpIsFollowed)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the single row for `id`, or null when no such row exists. It emits again after any
   * change to the table, including a delete of that id.
   */
  public override fun observeFollow(id: Int): Flow<VkSchoolFollow?> {
    val _sql: String = """
        |
        |        SELECT
        |        id,
        |        display_name,
        |        kana_name,
        |        is_followed
        |        FROM vk_school
        |        WHERE id = ?
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("vk_school")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _result: VkSchoolFollow?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(0).toInt()
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(1)
          val _tmpKanaName: String
          _tmpKanaName = _stmt.getText(2)
          val _tmpIsFollowed: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(3).toInt()
          _tmpIsFollowed = _tmp != 0
          _result = VkSchoolFollow(id = _tmpId,displayName = _tmpDisplayName,kanaName = _tmpKanaName,isFollowed = _tmpIsFollowed)
        } else {
          // With no row for the id, the flow emits null instead of throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * SELECT EXISTS always returns exactly one row holding 0 or 1. For example, an id present in the
   * table gives 1, which becomes true.
   */
  public override suspend fun existsSchool(id: Int): Boolean {
    val _sql: String = """
        |
        |        SELECT EXISTS
        |        (SELECT 1 FROM vk_school
        |        WHERE id = ?)
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _result: Boolean
        // The else branch covers the case of no result row, which defaults to false.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pages through ids: limit 100 with offset 200 skips 200 rows and returns up to the next 100.
   * Past the end of the table it returns an empty list.
   */
  public override suspend fun getSchoolIdList(limit: Int, offset: Int): List<VkSchoolIdOnly> {
    val _sql: String = """
        |
        |        SELECT
        |        id
        |        FROM vk_school
        |        LIMIT ? OFFSET ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // LIMIT is bound to slot 1 and OFFSET to slot 2, matching the order of the `?` marks in
        // the SQL.
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, offset.toLong())
        val _result: MutableList<VkSchoolIdOnly> = mutableListOf()
        while (_stmt.step()) {
          val _item: VkSchoolIdOnly
          val _tmpId: Int
          _tmpId = _stmt.getLong(0).toInt()
          _item = VkSchoolIdOnly(id = _tmpId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row whose id appears in `idList` as a single statement inside a transaction. Ids
   * not present in the table are ignored.
   */
  public override suspend fun deleteIfInList(idList: List<Int>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE FROM vk_school")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE id")
    _stringBuilder.append("\n")
    _stringBuilder.append("        IN (")
    val _inputSize: Int = idList.size
    // Appends one `?` per element, comma-separated, so three ids give `IN (?,?,?)`. The SQL text
    // is rebuilt on each call because its shape depends on the list size.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // The write runs in a transaction, and observers of `vk_school` re-query after it.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in idList) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        // A single step() runs the DELETE. Its Boolean result is not used because the statement
        // returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps only the listed ids and deletes every other row. For example, [1,2] with a table holding
   * 1, 2 and 3 removes row 3.
   */
  public override suspend fun deleteIfNotInList(idList: List<Int>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        DELETE FROM vk_school")
    _stringBuilder.append("\n")
    _stringBuilder.append("        WHERE id")
    _stringBuilder.append("\n")
    // The only difference from deleteIfInList is NOT IN, which reverses which rows are removed.
    _stringBuilder.append("        NOT IN (")
    val _inputSize: Int = idList.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in idList) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Rewrites `is_followed` for every row in the table: listed ids get 1 and all others get 0. For
   * example, [3,7] leaves exactly schools 3 and 7 followed.
   */
  public override suspend fun setFollowedOnly(e: List<Int>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE vk_school")
    _stringBuilder.append("\n")
    _stringBuilder.append("        SET is_followed =")
    _stringBuilder.append("\n")
    _stringBuilder.append("            CASE")
    _stringBuilder.append("\n")
    // The placeholder count equals `e.size`, and the loop below binds the ids in list order to
    // slots 1 through n.
    _stringBuilder.append("                WHEN id IN (")
    val _inputSize: Int = e.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // The CASE has no WHERE clause around it, so the update touches every row. Rows not listed are
    // actively cleared rather than left unchanged.
    _stringBuilder.append(") then 1")
    _stringBuilder.append("\n")
    _stringBuilder.append("                ELSE 0")
    _stringBuilder.append("\n")
    _stringBuilder.append("            END;")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // The table-wide update is wrapped in a transaction so observers never see a half-applied
    // follow set.
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Int in e) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        // A single step() applies the UPDATE to all rows at once.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Exposes the type converters this DAO needs from the database.
   */
  public companion object {
    /**
     * The list is empty because every column maps directly to Int, String, or a Boolean stored as
     * an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
