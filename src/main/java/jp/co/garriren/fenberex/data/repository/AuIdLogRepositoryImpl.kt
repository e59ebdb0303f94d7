/*
 * Builds JSON log records and hands them to a Kinesis recorder, choosing the stream name by event
 * type. buildLogObject writes the common fields: send time, unique id, platform, device category
 * and network type. Then the event-specific block adds its fields. addLog saves one record and
 * sendLog saves a batch before submitting everything stored. Both run on the injected dispatcher.
 * No record is saved while the stored unique id is null or empty.
 */
package jp.co.garriren.fenberex.data.repository

import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.AbstractKinesisRecorder
import com.fenberex.feature.auid.service.model.event
import com.fenberex.feature.auid.service.model.event.AuIdEvent
import com.fenberex.feature.auid.service.model.event.PageView
import jp.co.garriren.fenberex.BaseApplication
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

class AuIdLogRepositoryImpl (
    private val context: BaseApplication,
    private val dispatcher: CoroutineDispatcher,
    private val kinesisRecorder: AbstractKinesisRecorder
) {
    companion object {
        // Drops the fractional seconds from the ISO timestamp
        fun formatTimestamp(time: OffsetDateTime): String =
            DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(time).replace("""\.\d+""".toRegex(), "")
    }

    fun buildLogObject(block: JsonObjectBuilder.() -> Unit): JsonObject = buildJsonObject {
        put("sent_at", formatTimestamp(OffsetDateTime.now()))
        put("unique_id", AppPreferences.getUniqueId())
        put("platform", "ANDROID")
        put("device_category", "mobile")
        put("network", TimeFormatter.getNetworkType(context))
        // The caller's block runs last, so any key it puts with a common field's name replaces
        // that common value.
        block()
    }

    suspend fun addLog(event: event) = withContext(dispatcher) {
        val uniqueId = AppPreferences.getUniqueId()
        // Without a unique id the event is dropped silently, and nothing is saved for it.
        if (uniqueId.isNullOrEmpty()) return@withContext
        val (obj, stream) = when (event) {
            is PageView -> buildLogObject {
                pageViewLogBlock(event)
            } to "spbl-prd-au_id_pv_log"

            is AuIdEvent -> buildLogObject {
                videoLogBlock(event)
            } to "spbl-prd-au_id_video_log"
        }

        // saveRecord only stores the record in the recorder; it is not sent until submitAllRecords
        // runs, as sendLog does.
        kinesisRecorder.saveRecord(obj.toString().toByteArray(), stream)
    }

    suspend fun sendLog(events: List<event>) = withContext(dispatcher) {
        // Every event is stored first, so one submitAllRecords call sends the whole batch together
        // with any records left from earlier addLog calls.
        events.forEach { addLog(it) }
        kinesisRecorder.submitAllRecords()
    }
}
