package jp.co.garriren.fenberex.data.local.database.auid

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One au ID log record: its JSON text and the stream it goes to.
 */
@Entity(tableName = "auid_log")
data class AuIdLogRow(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val streamName: String,
    val record: String,
)
