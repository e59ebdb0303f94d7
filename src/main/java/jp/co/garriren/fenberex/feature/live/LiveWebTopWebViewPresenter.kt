package jp.co.garriren.fenberex.feature.live

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import jp.co.garriren.fenberex.feature.category.WebViewLongClickListener
import jp.co.garriren.fenberex.feature.common_navigation.NavigationTab
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.utils.AuthWebviewClient
import jp.co.garriren.fenberex.legacy.utils.ShareUtils
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter

/** The live top page's tabs: the path of the live site each tab shows (the first whose path a URL holds). */
object LiveTabRoutes {
    class Route(val path: String, val tab: NavigationTab)

    val routes = listOf(Route("/ponta/", NavigationTab.PONTA), Route("/live/", NavigationTab.LIVE))
}

/** Shares a text through the app the user picks. */
fun Activity.shareWithChooser(text: String) = ShareUtils.share(this, text, "Share url via...")

/**
 * The live top page's web view: the page (the app's settings, the sign-in cookie, links through the app's
 * redirect), pull to refresh, the page shared without its signature, and a reload after a ball (a Ponta point
 * lottery) was used elsewhere in the app.
 */
class LiveWebTopWebViewPresenter(private val activity: LiveWebViewTopActivity) {
    private val binding get() = activity.binding

    /** The web view's scroll listener, kept so the screen can replace it. */
    var onScrollChangedListener: (() -> Unit)? = null

    fun onCreate() {
        TimeFormatter.configureWebSettings(binding.webView.settings)
        binding.webView.setOnLongClickListener(WebViewLongClickListener())
        binding.webView.webViewClient = object : AuthWebviewClient() {
            override fun getActivity(): ComponentActivity = activity

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener { binding.webView.reload() }
    }

    fun loadUrl(url: String) {
        TimeFormatter.setupCookies()
        binding.webView.loadUrl(url)
    }

    fun terminate() {
        binding.webView.onPause()
    }

    fun refreshPageIfBallConsumptionDetected() {
        val preferences = AppPreferences.getPreferences()
        if (preferences.getBoolean(KEY_BALL_CONSUMED, false)) {
            preferences.edit().putBoolean(KEY_BALL_CONSUMED, false).apply()
            binding.webView.reload()
        }
    }

    /** The page's URL without its signature and the app's tag. */
    suspend fun getShareLinkWithoutSignature(): String {
        val uri = Uri.parse(binding.webView.url.orEmpty())
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filter { it != "signature" && it != "app" }
            .forEach { name -> builder.appendQueryParameter(name, uri.getQueryParameter(name)) }
        return builder.build().toString()
    }

    companion object {
        const val KEY_BALL_CONSUMED = "PREF_BALL_CONSUMED"
    }
}
