/*
 * Starts Mobile Ads SDK initialization for a NewsActivity at most once per instance. The
 * initialize call runs on a background dispatcher inside the activity's lifecycle scope, and
 * AdmobInitListener receives completion. A consent-information handle is fetched when the instance
 * is constructed.
 */
package jp.co.garriren.fenberex.feature.admob

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import jp.co.garriren.fenberex.feature.news.NewsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class Admob(private val activity: NewsActivity) {
    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)
    private val initStarted = AtomicBoolean(false)

    /**
     * Initializes the Mobile Ads SDK only once; failures are logged.
     */
    fun initializeAdmobSdk() {
        // getAndSet flips the flag atomically, so a repeat call, even from another thread, returns
        // here; the flag is never reset.
        if (initStarted.getAndSet(true)) return

        activity.lifecycleScope.launch {
            try {
                withContext(Dispatchers.Default) {
                    MobileAds.initialize(activity, AdmobInitListener)
                }
            } catch (e: TimeoutCancellationException) {
                timber.log.a.a_4.i(e)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                timber.log.a.a_4.i(t)
            }
        }
    }
}
