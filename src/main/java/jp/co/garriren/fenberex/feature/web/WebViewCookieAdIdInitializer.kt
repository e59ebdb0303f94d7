/*
 * Reads the device advertising ID on the IO dispatcher and, when it is non-empty, stores it as the
 * app_adg_uuid cookie for .webhost.example, expiring 90 days from now. A missing or empty ID still
 * gives success, with no cookie set.
 */
package jp.co.garriren.fenberex.feature.web

import android.content.Context
import android.webkit.CookieManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class WebViewCookieAdIdInitializer {
    suspend fun initialize(context: Context): Result<Unit> =
        coroutineScope {
            // Timeouts become failures; any other cancellation is rethrown.
            try {
                withContext(Dispatchers.IO) {
                    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                    val id = adInfo.id ?: ""
                    if (id.isNotEmpty()) {
                        // Locale.US and GMT keep the expires date in English HTTP-date form
                        // whatever the device locale is.
                        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US).apply {
                            timeZone = TimeZone.getTimeZone("GMT")
                        }
                        val calendar = Calendar.getInstance().apply {
                            add(Calendar.DAY_OF_YEAR, 90)
                        }
                        val expires = dateFormat.format(calendar.time)
                        val cookieValue = "app_adg_uuid=$id;expires=$expires;"
                        CookieManager.getInstance().setCookie(".webhost.example", cookieValue)
                    }
                }
                Result.success(Unit)
            } catch (e: TimeoutCancellationException) {
                // This catch must stay ahead of the CancellationException one:
                // TimeoutCancellationException is a subclass, so a timeout becomes a failure
                // rather than being rethrown.
                Result.failure(e)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the caller still cancels this coroutine.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
}
