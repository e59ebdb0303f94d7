/*
 * Logs in-app-purchase calls, results, failures and warnings under one tag, and masks sensitive
 * values before printing them. payload and result pass values through stringify, which calls
 * sanitize recursively. Sanitizing parses JSON-looking strings, walks JSONObject, JSONArray, Map,
 * List and Array values, and replaces any map entry with a sensitive-looking key by "hidden".
 * Debug lines are written only when debug logging is enabled for the tag.
 */
package expo.modules.iap

import android.util.Log
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

internal object ExpoIapLog {
    private const val TAG = "ExpoIap"

    /**
     * Matched as substrings of the normalized key, so "purchaseToken" becomes "purchasetoken",
     * contains "token" and is hidden.
     */
    private val SENSITIVE_KEY_FRAGMENTS = setOf(
        "token",
        "apikey",
        "secret",
        "jws",
        "receipt",
        "dataandroid",
        "signatureandroid",
        "userid",
        "password",
        "bearer"
    )

    /**
     * Matched only as whole normalized keys, so "auth", "Authorization" and "auth_header" are
     * hidden but a key like "author" is not caught by this set.
     */
    private val SENSITIVE_AUTH_KEYS = setOf(
        "auth",
        "authorization",
        "authheader"
    )

    fun payload(name: String, payload: Any?) {
        debug("$name payload: ${stringify(payload)}")
    }

    fun result(name: String, value: Any?) {
        debug("$name result: ${stringify(value)}")
    }

    fun failure(name: String, error: Throwable) {
        Log.e(TAG, "$name failed: ${error.localizedMessage}", error)
    }

    fun warning(message: String) {
        Log.w(TAG, message)
    }

    fun debug(message: String) {
        // The caller has already built the message string; this check only decides whether it
        // reaches logcat.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message)
        }
    }

    internal fun stringify(value: Any?): String {
        // Null and JSONObject.NULL both sanitize to null, which is printed as the text "null".
        val sanitized = sanitize(value) ?: return "null"
        return when (sanitized) {
            is String -> sanitized
            is Number, is Boolean -> sanitized.toString()
            is Map<*, *> -> JSONObject(sanitized).toString()
            is List<*> -> JSONArray(sanitized).toString()
            else -> sanitized.toString()
        }
    }

    private fun sanitize(value: Any?): Any? {
        if (value == null || value == JSONObject.NULL) {
            return null
        }

        if (value is String) {
            return sanitizeJsonString(value)
        }

        if (value is JSONObject) {
            val source = value.keys().asSequence().associateWith { key ->
                value.opt(key)
            }
            return sanitizeMap(source)
        }

        if (value is JSONArray) {
            val list = mutableListOf<Any?>()
            for (index in 0 until value.length()) {
                // Null and JSON-null elements are dropped, so [1,null,2] logs as [1,2].
                val item = sanitize(value.opt(index))
                if (item != null) {
                    list.add(item)
                }
            }
            return list
        }

        if (value is Map<*, *>) {
            return sanitizeMap(value)
        }

        if (value is List<*>) {
            return value.mapNotNull { sanitize(it) }
        }

        if (value is Array<*>) {
            return value.mapNotNull { sanitize(it) }
        }

        return value
    }

    private fun sanitizeJsonString(value: String): Any {
        val trimmed = value.trim()
        // Only text whose first non-blank character is { or [ is parsed; other text, or a parse
        // failure, returns the original untrimmed string.
        val parsed = runCatching {
            when (trimmed.firstOrNull()) {
                '{' -> JSONObject(trimmed)
                '[' -> JSONArray(trimmed)
                else -> null
            }
        }.getOrNull() ?: return value

        return sanitize(parsed) ?: value
    }

    private fun sanitizeMap(source: Map<*, *>): Map<String, Any?> {
        val result = mutableMapOf<String, Any?>()
        source.forEach { (keyAny, value) ->
            val key = keyAny as? String ?: return@forEach
            if (isSensitiveKey(key)) {
                result[key] = "hidden"
            } else {
                result[key] = sanitize(value)
            }
        }
        return result
    }

    private fun isSensitiveKey(key: String): Boolean {
        // Lowercasing with Locale.ROOT and dropping non-alphanumerics turns "Auth-Header" into
        // "authheader" before matching.
        val normalized = key.lowercase(Locale.ROOT).filter { it.isLetterOrDigit() }
        return SENSITIVE_KEY_FRAGMENTS.any { normalized.contains(it) } ||
            SENSITIVE_AUTH_KEYS.contains(normalized)
    }
}
