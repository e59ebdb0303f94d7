/*
 * Backs VkKanaIndexDao with a RoomDatabase. Writes pass through entity adapters that bind
 * kanaCapital and prefectureId to prepared statements. Reads prepare a SELECT, bind its arguments,
 * step through the rows and build a VkKanaIndexEntity from each. The kana_capital and
 * prefecture_id pair is the row key in every delete and update statement.
 * overwriteAndValidateKanaIndex runs the interface's own body inside a transaction, so its upsert,
 * paged reads and final delete commit together.
 */
package jp.co.vk.service.local.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import jp.co.vk.service.local.database.entity.VkKanaIndexEntity
import kotlin.reflect.KClass

class VkKanaIndexDao_Impl(
  __db: RoomDatabase,
) : VkKanaIndexDao {
  private val __db: RoomDatabase

  private val __deleteAdapterOfVkKanaIndexEntity: EntityDeleteOrUpdateAdapter<VkKanaIndexEntity>

  private val __upsertAdapterOfVkKanaIndexEntity: EntityUpsertAdapter<VkKanaIndexEntity>

  init {
    this.__db = __db
    // Deletes one row per entity, binding kanaCapital to the first placeholder and prefectureId to
    // the second to match the WHERE order.
    this.__deleteAdapterOfVkKanaIndexEntity = object : EntityDeleteOrUpdateAdapter<VkKanaIndexEntity>()
        {
        protected override fun createQuery(): String =
            "DELETE FROM `vk_kana_index` WHERE `kana_capital` = ? AND `prefecture_id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: VkKanaIndexEntity) {
          statement.bindText(1, entity.kanaCapital)
          statement.bindText(2, entity.prefectureId)
        }
      }
    // Room's upsert tries the insert first and runs the update only when the insert hits a
    // uniqueness conflict.
    this.__upsertAdapterOfVkKanaIndexEntity = EntityUpsertAdapter<VkKanaIndexEntity>(object :
        EntityInsertAdapter<VkKanaIndexEntity>() {
        protected override fun createQuery(): String =
            "INSERT INTO `vk_kana_index` (`kana_capital`,`prefecture_id`) VALUES (?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: VkKanaIndexEntity) {
          statement.bindText(1, entity.kanaCapital)
          statement.bindText(2, entity.prefectureId)
        }
      }, object : EntityDeleteOrUpdateAdapter<VkKanaIndexEntity>() {
        protected override fun createQuery(): String =
            "UPDATE `vk_kana_index` SET `kana_capital` = ?,`prefecture_id` = ? WHERE `kana_capital` = ? AND `prefecture_id` = ?"

        // The SET and WHERE pairs get the same values, so a conflicting row is matched by its key
        // and left with that same content.
        protected override fun bind(statement: SQLiteStatement, entity: VkKanaIndexEntity) {
          statement.bindText(1, entity.kanaCapital)
          statement.bindText(2, entity.prefectureId)
          statement.bindText(3, entity.kanaCapital)
          statement.bindText(4, entity.prefectureId)
        }
      })
  }

  /**
   * The flags mark a writing call wrapped in a transaction, so all entities in e are deleted
   * together. An empty list deletes nothing.
   */
  public override suspend fun deleteEntities(e: List<VkKanaIndexEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfVkKanaIndexEntity.handleMultiple(_connection, e)
  }

  /**
   * super runs the default body declared in VkKanaIndexDao, and its nested upsert, read and delete
   * calls run within this transaction.
   */
  public override suspend fun overwriteAndValidateKanaIndex(kanaList: List<VkKanaIndexEntity>): Unit = performInTransactionSuspending(__db, {
    super@VkKanaIndexDao_Impl.overwriteAndValidateKanaIndex(kanaList)
  })

  public override suspend fun upsertKanaList(e: List<VkKanaIndexEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfVkKanaIndexEntity.upsert(_connection, e)
  }

  public override suspend fun getKanaList(prefectureId: String): List<VkKanaIndexEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM vk_kana_index
        |        WHERE prefecture_id = ?
        |        
        """.trimMargin()
    // Read-only and outside a transaction; the statement is prepared on the connection Room passes
    // to the block.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, prefectureId)
        // Column positions are looked up by name once before stepping, and a missing column throws
        // instead of reading the wrong one.
        val _columnIndexOfKanaCapital: Int = getColumnIndexOrThrow(_stmt, "kana_capital")
        val _columnIndexOfPrefectureId: Int = getColumnIndexOrThrow(_stmt, "prefecture_id")
        val _result: MutableList<VkKanaIndexEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: VkKanaIndexEntity
          val _tmpKanaCapital: String
          _tmpKanaCapital = _stmt.getText(_columnIndexOfKanaCapital)
          val _tmpPrefectureId: String
          _tmpPrefectureId = _stmt.getText(_columnIndexOfPrefectureId)
          _item = VkKanaIndexEntity(_tmpKanaCapital,_tmpPrefectureId)
          _result.add(_item)
        }
        _result
      } finally {
        // Closed in finally so the statement is released even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getKanaList(limit: Int, offset: Int): List<VkKanaIndexEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM vk_kana_index
        |        LIMIT ? OFFSET ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // LIMIT takes position 1 and OFFSET position 2, and both Ints are widened to Long for
        // bindLong.
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfKanaCapital: Int = getColumnIndexOrThrow(_stmt, "kana_capital")
        val _columnIndexOfPrefectureId: Int = getColumnIndexOrThrow(_stmt, "prefecture_id")
        val _result: MutableList<VkKanaIndexEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: VkKanaIndexEntity
          val _tmpKanaCapital: String
          _tmpKanaCapital = _stmt.getText(_columnIndexOfKanaCapital)
          val _tmpPrefectureId: String
          _tmpPrefectureId = _stmt.getText(_columnIndexOfPrefectureId)
          _item = VkKanaIndexEntity(_tmpKanaCapital,_tmpPrefectureId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because both columns bind and read as plain text and need no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
