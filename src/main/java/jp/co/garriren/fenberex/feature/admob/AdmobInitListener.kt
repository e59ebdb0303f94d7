/*
 * Completion callback passed to MobileAds.initialize; it ignores the reported per-adapter status
 * and only emits a fixed success message through timber.log.a.a_4.a.
 */
package jp.co.garriren.fenberex.feature.admob

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal object AdmobInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(it: InitializationStatus) {
        timber.log.a.a_4.a("initializeAdMob: success")
    }
}
