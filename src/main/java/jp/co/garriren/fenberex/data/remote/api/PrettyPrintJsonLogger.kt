/*
 * Receives each line that HttpLoggingInterceptor emits and writes it to Timber. Lines that are a
 * whole JSON object or array are re-indented and logged at info. Lines that match but fail to
 * parse are logged unchanged at warn. All other lines go to debug.
 */
package jp.co.garriren.fenberex.data.remote.api

import java.util.regex.Pattern
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

/**
 * JSONが早見表示するためのLogger
 */
class PrettyPrintJsonLogger : HttpLoggingInterceptor.Logger {

    companion object {

        /**
         * Matches only when the entire message starts and ends with braces or brackets. Because
         * '.' skips line terminators, a multi-line message never matches. For example {"a":1}
         * matches, while "--> GET /x" does not.
         */
        val jsonPattern: Pattern =
            Pattern.compile("^\\{.*\\}$|^\\[.*\\]$")

        @ExperimentalSerializationApi
        private val format = Json {
            prettyPrint = true
            prettyPrintIndent = "  "
        }

        /**
         * Parses into a JsonElement and re-encodes it with a two-space indent. Text that matches
         * the pattern but is not JSON, such as {oops}, throws here.
         */
        fun toPrettyJsonString(jsonString: String): String =
            format.decodeFromString(JsonElement.serializer(), jsonString)
                .let { format.encodeToString(JsonElement.serializer(), it) }
    }

    override fun log(message: String) {
        val matcher = jsonPattern.matcher(message)

        if (matcher.find()) {
            // With both anchors, group 0 is the whole message.
            matcher.group(0)?.let { group ->
                try {
                    Timber.i(toPrettyJsonString(group))
                } catch (e: Exception) {
                    Timber.w(message)
                }
            }
        } else {
            Timber.d(message)
        }
    }
}
