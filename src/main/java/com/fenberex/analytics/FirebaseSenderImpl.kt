/*
 * Sends analytics events and user properties to Firebase Analytics without blocking the caller.
 * Each call launches a coroutine on a scope built from the injected dispatcher. sendEvent puts the
 * event's params and then its Firebase-targeted filtered params into one string map, shortening
 * names and String values with truncate. It then turns that map into a Bundle through toBundle
 * before logging.
 */
package com.fenberex.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenberex.core.string.truncate
import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProperty
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

internal class FirebaseSenderImpl(
    context: Context,
    eventDispatcher: CoroutineDispatcher,
) : FirebaseSender {

    /**
     * Obtained once at construction from the given context and shared by both send methods.
     */
    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * [eventDispatcher]を元にする[CoroutineScope]。
     * [sendEvent], [sendProperty]の実行はすべてこのスコープで実行される。
     *
     * ただしこのスコープは[SupervisorJob]を親に持っているため、スコープ内で[CancellationException]が投げられたとしても全体が破たんすることはない。
     */
    private val scope = CoroutineScope(SupervisorJob() + eventDispatcher)

    override fun sendEvent(event: AnalyticsEvent) {
        scope.launch {
            Timber.d("sendEvent")
            val firebaseEvents = hashMapOf<String, Any>()

            // NOTE: パラメータの長さが限界値を超える場合があり得るので、 truncate してから送ることとする
            firebaseEvents.truncateAndPutAllEventParams(event.params)

            // Added after event.params, so a filtered param whose truncated name matches an
            // earlier key replaces that value.
            event.filteredParams
                .filter { it.providers.contains(AnalyticsProvider.Firebase) }
                .onEach { evParam ->
                    firebaseEvents.truncateAndPutEventParam(evParam.name, evParam.parameter)
                }

            analytics.logEvent(
                truncate(event.name, MAX_EVENT_NAME_BYTE),
                firebaseEvents.toBundle(),
            )
        }
    }

    override fun sendProperty(property: AnalyticsProperty) {
        scope.launch {
            // The property value is sent as its toString text, without the truncation applied to
            // event params.
            analytics.setUserProperty(property.name, property.parameter.toString())
        }
    }

    private fun HashMap<String, Any>.truncateAndPutAllEventParams(source: Map<String, Any?>) {
        source.onEach { (key, value) ->
            truncateAndPutEventParam(key = key, value = value)
        }
    }

    private fun HashMap<String, Any>.truncateAndPutEventParam(
        key: String,
        value: Any?,
    ) {
        // Key and value are both cut before storing, so two keys that differ only beyond the name
        // limit collapse into one entry, with the later one winning; non-String values are stored
        // through toString.
        this[truncate(key, MAX_EVENT_PARAM_NAME_BYTE)] = when (value) {
            is String -> {
                truncate(value, MAX_EVENT_PARAM_VALUE_BYTE)
            }
            else -> value.toString()
        }
    }

    companion object {
        private const val MAX_EVENT_NAME_BYTE = 40
        private const val MAX_EVENT_PARAM_NAME_BYTE = 40
        private const val MAX_EVENT_PARAM_VALUE_BYTE = 100
    }
}
