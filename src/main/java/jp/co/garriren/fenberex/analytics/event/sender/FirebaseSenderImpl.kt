/*
 * Sends analytics events and user properties to Firebase Analytics on a background scope. Event
 * names and param keys are cut to 40 characters. String values are cut to 100 characters after
 * ASCII punctuation, spaces and the yen sign are replaced with underscores. Filtered params that
 * list Firebase override plain params of the same name, and null values are dropped before
 * logging.
 */
package jp.co.garriren.fenberex.analytics.event.sender

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.google.firebase.analytics.FirebaseAnalytics
import io.requery.sql.E
import jp.co.garriren.fenberex.analytics.event.AnalyticsEvent
import jp.co.garriren.fenberex.analytics.event.AnalyticsProvider
import jp.co.garriren.fenberex.BaseApplication
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

@StabilityInferred(parameters = 0)
class FirebaseSenderImpl(
    context: BaseApplication,
    dispatcher: CoroutineDispatcher
): FirebaseSender {
    private val analytics = FirebaseAnalytics.getInstance(context)
    /**
     * SupervisorJob keeps one failed send from cancelling the scope or other sends in progress.
     */
    private val scope = CoroutineScope(SupervisorJob()+dispatcher)

    /**
     * Each matched character becomes one underscore, so the length is unchanged before take; for
     * example, "screen name/top" becomes "screen_name_top".
     */
    private fun String.sanitize(maxLength: Int): String = this.replace(Regex("[ -/:-@¥\\[-`{-~]"), "_").take(maxLength)

    override fun sendEvent(event: AnalyticsEvent) {
        scope.launch {
            Timber.d("sendEvent")
            val eventParams = event.params.entries.associateTo(HashMap<String, String?>()) { entry ->
                entry.key.sanitize(40) to when(entry.value) {
                    null -> null
                    is String -> entry.value.toString().sanitize(100)
                    else -> entry.value.toString()
                }
            }

            // Each filter param targeting Firebase is added after the plain params, so it replaces
            // a param of the same name; only a String value is shortened.
            event.filteredParams.forEach {
                if(it.providers.contains(AnalyticsProvider.Firebase)){
                    eventParams[it.name.sanitize(40)] = (it.parameter as? String)?.sanitize(100) ?: it.parameter.toString()
                }
            }

            analytics.logEvent(event.name.sanitize(40), Bundle().apply {
                // Null values are skipped, and every remaining value goes into the Bundle as a
                // string.
                eventParams.filter { it.value != null }.forEach {
                    putString(it.key, it.value.toString())
                }
            })
        }
    }

    override fun sendProperty(property: E) {
        scope.launch {
            analytics.setUserProperty(property.a as String, property.b.toString())
        }
    }
}
