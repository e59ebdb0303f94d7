/*
 * Requests a native ad for the given unit and shows it through a view binding. The ad loader and
 * the binding's update step share one remembered state. The loader writes that state, and a failed
 * load replaces it. The update step receives the state together with the four video callbacks.
 */
package jp.co.garriren.fenberex.feature.article.inhouse_ads

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.media3.exoplayer.analytics.g0
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.fenberex.feature.anyteam.service.model.number.CallbackFunction1

@Composable
fun ArticleNativeAdView(
    adUnitId: String,
    onVideoBegin: () -> Unit,
    onVideoResume: () -> Unit,
    onVideoPause: () -> Unit,
    onVideoComplete: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so the value survives recomposition; the loader and the update step must share
    // this one instance.
    val state = remember { mutableStateOf(PlayerState(3, null)) }

    // Keyed on the unit id, so a new request starts only when the id changes, not on every
    // recomposition.
    LaunchedEffect(adUnitId) {
        timber.log.a.a_4.a("ArticleNativeAdView-adUnitId-${adUnitId}")
        AdLoader.Builder(context, adUnitId)
            .forNativeAd(g0(state))
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    timber.log.a.a_4.h("ArticleNativeAdView-onAdFailedToLoad-adUnitId-${adUnitId}")
                    // Assigning a new value notifies readers of the state, so the binding's update
                    // step sees the failure.
                    state.value = PlayerState(1, null)
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    AndroidViewBinding(
        NativeAdBindingFactory(),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 0.dp),
        onRelease = CallbackFunction1(1),
        update = AdVideoBinder(
            state,
            onVideoBegin,
            onVideoResume,
            onVideoPause,
            onVideoComplete
        )
    )
}
