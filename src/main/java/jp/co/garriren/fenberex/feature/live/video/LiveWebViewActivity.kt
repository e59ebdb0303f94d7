/*
 * Takes a live page URL from the launch intent and loads it in a web view whose AuthWebviewClient
 * subclass also fills the header after each page finishes. onCreate must set the layout before any
 * findViewById, and it closes the screen when no URL came. Web settings and cookies are prepared
 * before the single load at the end. The load adds the app parameter to the URL, and share strips
 * it from the page currently shown.
 */
package jp.co.garriren.fenberex.feature.live.video

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.fenberex.R
import jp.co.garriren.fenberex.feature.live.LiveBaseActivity
import jp.co.garriren.fenberex.legacy.utils.AuthWebviewClient
import jp.co.garriren.fenberex.legacy.utils.ShareUtils
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter

/**
 * A live page (a game's live broadcast page of the live site) in the app: the page tagged as the app's, its title
 * and URL in the header, back and share.
 */
class LiveWebViewActivity : LiveBaseActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // A missing or empty extra finishes the screen and returns before any view is wired.
        val url = intent.getStringExtra(EXTRA_URL)?.takeIf { it.isNotEmpty() } ?: return finish()
        val title = findViewById<TextView>(R.id.webview_header_title)
        val urlView = findViewById<TextView>(R.id.webview_header_url)
        webView = findViewById(R.id.webView)
        TimeFormatter.configureWebSettings(webView.settings)
        webView.webViewClient = object : AuthWebviewClient() {
            override fun getActivity(): ComponentActivity = this@LiveWebViewActivity

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // A page without a title clears the header rather than showing null. This runs for
                // every finished page, so links followed inside the page update the header too.
                title.text = view.title.orEmpty()
                urlView.text = url
            }
        }
        findViewById<View>(R.id.btn_webview_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_webview_share).setOnClickListener {
            // Shares the page shown now, not the launch URL; before any page loads, the empty
            // string is what gets parsed.
            ShareUtils.share(this, AuthWebviewClient.removeAppParameter(android.net.Uri.parse(webView.url.orEmpty())).toString(), "Share url via...")
        }
        TimeFormatter.setupCookies()
        webView.loadUrl(AuthWebviewClient.appendAppParameter(url))
    }

    object Launcher {
        /**
         * An empty url makes the screen finish at once.
         */
        fun createIntent(context: Context, url: String): Intent =
            Intent(context, LiveWebViewActivity::class.java).putExtra(EXTRA_URL, url)
    }

    companion object {
        const val EXTRA_URL = "url"
    }
}
