/*
 * Shows one Google Ad Manager banner in Compose. The unit id comes from the Hilt view model's
 * state. The factory builds and loads the AdManagerAdView, each update pass retags and reloads it,
 * and onRelease destroys it.
 */
package jp.co.vk.ui.ad

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

@Composable
fun VkAdBanner(
    modifier: Modifier = Modifier,
    uniqueId: String
) {
    val viewModel: VkAdViewModel = hiltViewModel()
    val state = viewModel.state.collectAsStateWithLifecycle()

    // No view is created while the provider's id is empty.
    if (state.value.bannerAdUnitId.isEmpty()) return

    AndroidView(
        factory = { context ->
            val adView = AdManagerAdView(context).apply {
                // The tag holds the hash of uniqueId, not the string, and update rewrites it with
                // the current value.
                tag = uniqueId.hashCode()
                // The unit id is set only here, so a later id change does not reach an existing
                // view.
                adUnitId = state.value.bannerAdUnitId
                setAdSizes(AdSize.BANNER)
                setAppEventListener { name, info -> }
                adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        // Once the banner has content, this requests a fresh layout from the root
                        // so enclosing views can resize.
                        rootView.requestLayout()
                    }
                }
                loadAd(AdManagerAdRequest.Builder().build())
            }
            adView
        },
        modifier = modifier,
        onRelease = { it.destroy() },
        update = {
            it.tag = uniqueId.hashCode()
            it.loadAd(AdManagerAdRequest.Builder().build())
        }
    )
}
