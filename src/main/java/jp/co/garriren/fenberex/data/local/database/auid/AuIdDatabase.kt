package jp.co.garriren.fenberex.data.local.database.auid

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The au ID log store: one row per log record waiting to be sent.
 */
@Database(entities = [AuIdLogRow::class], version = 1, exportSchema = false)
abstract class AuIdDatabase : RoomDatabase()
