/*
 * Turns au ID logs into JSON records, saves them in a Kinesis recorder, and submits them, with all
 * work moved onto the injected dispatcher. A log is recorded only while a non-empty unique_id
 * exists in the "spbl_auth" preferences. Otherwise it is dropped. sendLog saves a batch and then
 * submits. uploadAllLog only submits what is already saved. Submission failures caused by a
 * missing file or a network problem are logged and swallowed. Other AmazonClientException failures
 * are rethrown to the caller.
 */
package com.fenberex.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.amazonaws.AmazonClientException
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.AbstractKinesisRecorder
import com.fenberex.feature.auid.service.model.AuIdLog
import com.fenberex.feature.auid.service.repository.AuIdLogRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber
import java.io.FileNotFoundException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class AuIdLogRepositoryImpl(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
    private val kinesisRecorder: AbstractKinesisRecorder,
) : AuIdLogRepository {
    /**
     * unique_id is checked here and read again while building the JSON, so both reads must see the
     * same preference value.
     */
    override suspend fun addLog(log: AuIdLog) {
        withContext(dispatcher) {
            val systemId = getSystemId()
            if (!systemId.isNullOrEmpty()) {
                // first holds the JSON text, and second holds the target stream name.
                val record = createRecord(log)
                Timber.d("Kinesis Send : ${record.first}, streamName: ${record.second}")
                kinesisRecorder.saveRecord(record.first, record.second)
            }
        }
    }

    override suspend fun sendLog(log: List<AuIdLog>) {
        withContext(dispatcher) {
            // Every log is saved before the single submit. The nested withContext in addLog reuses
            // the same dispatcher.
            log.forEach { addLog(it) }
            try {
                Timber.d("Attempting to send ${log.size} logs to Kinesis")
                // This submits everything the recorder holds, including records saved by earlier
                // addLog calls, not just this batch.
                kinesisRecorder.submitAllRecords()
                Timber.d("Successfully sent logs to Kinesis")
            } catch (e: AmazonClientException) {
                handleKinesisException(e)
            } catch (e: Exception) {
                // Catch-all for non-Kinesis exceptions
                Timber.e(e, "Unexpected error during log upload")
            }
        }
    }

    /**
     * すべてのログを Kinesis へ送信するメソッド
     */
    override suspend fun uploadAllLog() {
        withContext(dispatcher) {
            try {
                kinesisRecorder.submitAllRecords()
            } catch (e: AmazonClientException) {
                handleKinesisException(e)
            } catch (e: Exception) {
                // Catch-all for non-Kinesis exceptions
                Timber.e(e, "Unexpected error during log upload")
            }
        }
    }

    /**
     * Failures are classified by their cause. Only the listed causes are treated as skippable.
     */
    private fun handleKinesisException(e: AmazonClientException) {
        when (val cause = e.cause) {
            is FileNotFoundException -> {
                Timber.w("Kinesis record file not found, skipping upload: ${e.message}")
            }
            is UnknownHostException -> {
                Timber.w("Network error: Unable to resolve host for Kinesis upload: ${e.message}")
            }
            is ConnectException -> {
                Timber.w("Network error: Connection failed for Kinesis upload: ${e.message}")
            }
            is SocketTimeoutException -> {
                Timber.w("Network error: Connection timeout for Kinesis upload: ${e.message}")
            }
            is SocketException -> {
                // ConnectException extends SocketException, so its branch must stay above this one
                // to keep its own message.
                Timber.w("Kinesis upload socket error, skipping upload: ${e.message}")
            }
            else -> {
                Timber.e(e, "Unexpected error during Kinesis upload")
                // This throw happens inside a catch block, so the sibling catch (Exception) in the
                // caller does not see it, and it propagates out of sendLog or uploadAllLog.
                throw e
            }
        }
    }

    /**
     * The stream name is fixed per log type. For example, a Pv log goes to "spbl-prd-au_id_pv_log"
     * and carries only the common fields plus url and title.
     */
    private fun createRecord(log: AuIdLog): Pair<String, String> {
        val (json, streamName) =
            when (log) {
                is AuIdLog.Pv ->
                    Pair(
                        createJsonLog()
                            .also {
                                it.put("url", log.url)
                                it.put("title", log.title)
                            },
                        "spbl-prd-au_id_pv_log"
                    )
                is AuIdLog.Video ->
                    Pair(
                        createJsonLog()
                            .also {
                                it.put("play_start_at", formatLogDate(log.startAt))
                                it.put("url", log.url)
                                it.put("title", log.title)
                                // Only Video logs carry a play start time and duration. Pv logs
                                // have neither.
                                it.put("duration", log.duration)
                            },
                        "spbl-prd-au_id_video_log"
                    )
            }

        return Pair(json.toString(), streamName)
    }

    private fun createJsonLog() =
        JSONObject().also {
            // sent_at is the time the record is built, not the time of the original event.
            it.put("sent_at", formatLogDate(OffsetDateTime.now()))
            it.put("unique_id", getSystemId())
            it.put("platform", "ANDROID")
            it.put("device_category", "mobile")
            it.put("network", getNetworkType())
        }

    /**
     * ISO_OFFSET_DATE_TIME 形式に変換する（秒未満は除く）
     * 例: 2021-07-02T01:10:06+09:00
     *
     * @param dt 日時
     * @return 変換後の日時
     */
    private fun formatLogDate(dt: OffsetDateTime): String {
        val format = DateTimeFormatter.ISO_OFFSET_DATE_TIME

        val formatted = dt.format(format)

        // The regex removes the fractional seconds. For example, "2021-07-02T01:10:06.250+09:00"
        // becomes "2021-07-02T01:10:06+09:00". When nanos are zero the formatter prints no
        // fraction, and the text is unchanged.
        return formatted.replace("\\.\\d+".toRegex(), "")
    }

    /**
     * システムIDを取得する
     *
     * @return システムID
     */
    private fun getSystemId(): String? {
        val sharedPreferences =
            context.getSharedPreferences("spbl_auth", Context.MODE_PRIVATE)
        return sharedPreferences.getString("unique_id", null)
    }

    private fun getNetworkType(): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Having no active network, or no capabilities for it, reports "none".
        val network = connectivityManager.activeNetwork ?: return "none"
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return "none"

        return when {
            // WiFi is tested first, so a network reporting both WiFi and cellular is labelled
            // "WiFi". Any other transport, such as ethernet, falls to "none".
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Cellular"
            else -> "none"
        }
    }
}
