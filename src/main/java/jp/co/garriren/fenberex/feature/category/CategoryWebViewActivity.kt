/*
 * Shows the page named by the "show_url" extra in a WebView, with a header holding a title, the
 * URL and back and share buttons, plus a bottom tab bar. onCreate configures the WebView and
 * installs CategoryWebViewClient, which sends navigation decisions to WebUrlRouter and app
 * redirects to UrlRedirector's ordered handler list. Loads started by the activity go through
 * loadUrl, which updates navigation, refreshes cookies, appends the app parameter and tells the
 * view model before loading. System bars are shown in portrait and hidden otherwise, both at
 * creation and on configuration change, and each resume reports a page view built from the current
 * title.
 */
package jp.co.garriren.fenberex.feature.category

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import com.fenberex.R
import jp.co.garriren.fenberex.activities.BaseActivity
import io.repro.android.Repro
import jp.co.garriren.fenberex.core.ui.view.CustomViewState
import jp.co.garriren.fenberex.core.utils.applyWindowInsets
import jp.co.garriren.fenberex.feature.common_navigation.NavigationDefaults
import jp.co.garriren.fenberex.feature.common_navigation.NavigationHelper
import jp.co.garriren.fenberex.feature.web.WebUrlRouter
import jp.co.garriren.fenberex.feature.web.WebViewModel
import jp.co.garriren.fenberex.legacy.data.TargetingPushLiveUrl
import jp.co.garriren.fenberex.legacy.data.TargetingPushType
import jp.co.garriren.fenberex.legacy.redirect.RedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.UrlRedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.handler.AppLinkRedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.handler.ArticleRedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.handler.CategoryRedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.handler.ExternalRedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.handler.MovieRedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.handler.SchemeRedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.handler.StoreRedirectHandler
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import jp.co.garriren.fenberex.legacy.utils.AuthWebviewClient
import timber.log.Timber

class CategoryWebViewActivity : BaseActivity() {
    private val viewModel by viewModels<WebViewModel>()

    /**
     * Assigned in onCreate only after the show_url check passes, so members that read it depend on
     * onCreate having got that far.
     */
    private lateinit var webView: WebView
    private lateinit var header: View
    private lateinit var bottomTabBar: View

    lateinit var txtTitle: TextView
    lateinit var urlView: TextView

    private val urlRedirector = UrlRedirector()

    /**
     * Created disabled, so it intercepts back only once isEnabled is set; it then stops the
     * current load and steps back in WebView history.
     */
    val webBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            webView.stopLoading()
            webView.goBack()
        }
    }
    /**
     * customViewLazy is declared below, but it is read only when back is handled, by which time it
     * is initialized.
     */
    private val customViewBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            customViewLazy.value.customViewCallback?.onCustomViewHidden()
        }
    }
    /**
     * Built on first access, with this activity passed to CustomViewState.
     */
    private val customViewLazy = lazy { CustomViewState(this) }

    // Shared by the header's back and share buttons.
    private val clickHandler: (View) -> Unit = { view ->
        when (view.id) {
            // Closes the activity rather than going back in web history.
            R.id.btn_webview_back -> finish()
            // Shares the WebView's current URL as plain text through the system chooser, with no
            // chooser title.
            R.id.btn_webview_share -> startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, webView.url),
                    null
                )
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Clears focus and then requests it again, so the WebView holds focus after the
        // configuration change.
        webView.clearFocus()
        webView.requestFocus(View.FOCUS_DOWN)
        setSystemBarsVisible(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        this.onBackPressedDispatcher.addCallback(webBackCallback)
        // The dispatcher tries callbacks added later first, so when both are enabled, closing a
        // custom view takes priority over web history.
        this.onBackPressedDispatcher.addCallback(customViewBackCallback)

        val url = intent?.getStringExtra("show_url")
        // A missing or empty URL closes the activity before any view is set up; the return keeps
        // the rest of onCreate from running.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }

        // JavaScript and DOM storage are on and file access is off; TimeFormatter then adjusts the
        // same settings object.
        webView = findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.domStorageEnabled = true
            TimeFormatter.configureWebSettings(settings)
        }
        // Cookies are set up before third-party cookies are allowed for this WebView and before
        // the first load.
        TimeFormatter.setupCookies()
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        webView.webChromeClient = CustomViewChromeClient(this)
        webView.setOnLongClickListener(WebViewLongClickListener())
        webView.isHapticFeedbackEnabled = false
        // overrideHandler returns whether UrlRedirector handled the URL, linkHandler reloads
        // through loadUrl so the app parameter is appended, and load errors are ignored.
        webView.webViewClient = CategoryWebViewClient(
            overrideHandler = { redirectUrl -> urlRedirector.redirect(this, redirectUrl) },
            linkHandler = { uri -> loadUrl(uri.toString()) },
            pageStartedListener = PageStartedListener(),
            pageFinishedListener = PageFinishedListener(this),
            errorHandler = { _, _, _ -> }
        )
        header = findViewById(R.id.header_webview)
        txtTitle = findViewById(R.id.webview_header_title)
        urlView = findViewById(R.id.webview_header_url)

        findViewById<View>(R.id.btn_webview_back).setOnClickListener(clickHandler)
        findViewById<View>(R.id.btn_webview_share).setOnClickListener(clickHandler)
        bottomTabBar = findViewById(R.id.bottom_tab)
        // On API 30 and above the window draws edge to edge, and the root is padded for the top
        // and side system bars; the bottom inset is left to the tab bar listener below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            findViewById<View>(R.id.root).applyWindowInsets { view, windowInsets ->
                val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.updatePadding(
                    top = systemBars.top,
                    left = systemBars.left,
                    right = systemBars.right
                )
                windowInsets
            }
        }
        // The bars follow the current orientation, as in onConfigurationChanged: shown in
        // portrait, hidden otherwise.
        setSystemBarsVisible(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        // Setting this listener replaces the header's own inset handling, so it adds no padding
        // and passes the insets through unchanged.
        header.setOnApplyWindowInsetsListener { view, windowInsets ->
            windowInsets
        }
        // Pads only the tab bar's bottom by the navigation bar height, for example 48 px of
        // navigation bar gives 48 px of bottom padding.
        bottomTabBar.setOnApplyWindowInsetsListener { view, windowInsets ->
            val insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view)
            view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            windowInsets
        }
        loadUrl(url)
        Timber.d("onCreate: loadUrl - $url")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see the new extras; a missing extra loads nothing
        // and an empty one is dropped by loadUrl.
        setIntent(intent)
        intent.getStringExtra("show_url")?.let {
            loadUrl(it)
            Timber.d("onNewIntent: loadUrl - $it")
        }
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        // Runs on every resume, including the first; with no URL in the WebView yet,
        // reportPageView returns early.
        reportPageView()
    }

    private fun loadUrl(url: String) {
        // The app parameter is appended before trimming, and the view model receives exactly the
        // string that the WebView loads.
        if (url.isEmpty()) return
        NavigationHelper.updateNavigation(this, NavigationDefaults.WEB)
        TimeFormatter.setupCookies()
        val defaultPushUrl = AuthWebviewClient.appendAppParameter(url)
        val fixedUrl = defaultPushUrl.trim()
        viewModel.streaksEvent.onLoadUrl(fixedUrl)
        webView.loadUrl(fixedUrl)
    }

    private fun reportPageView() {
        // The URL comes from the WebView, so it reflects redirects and in-page navigation rather
        // than the last URL passed to loadUrl.
        val url = webView.url.takeIf { !it.isNullOrEmpty() } ?: return
        val uri = Uri.parse(url)
        var title = txtTitle.text.toString()
        // For example, a URL containing "vk.portal.example" with the title "Top" is tracked as
        // "バーチャル高校野球 | Top".
        if (url.contains("vk.portal.example")) {
            title = "バーチャル高校野球 | $title"
        } else if (title.contains("バーチャル春高バレー")) {
            title = "バーチャル春高バレー | $title"
        }
        // URLs without a host, or pages with an empty title, are not tracked.
        if (uri.host != null && title.isNotEmpty())
            viewModel.trackPageView(title, uri)
    }

    private fun setSystemBarsVisible(show: Boolean) {
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        if (show) {
            insetsController.show(WindowInsetsCompat.Type.systemBars())
            // When bars are hidden, a swipe shows them only transiently; when shown, the swipe
            // behavior is set back to the standard one.
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
        } else {
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    /**
     * Forwards WebView events to the lambdas and listeners the activity supplies, keeping the page
     * logic in the activity.
     */
    class CategoryWebViewClient(
        private val overrideHandler: (String) -> Boolean,
        private val linkHandler: (Uri) -> Unit,
        private val pageStartedListener: PageStartedListener,
        private val pageFinishedListener: PageFinishedListener,
        private val errorHandler: (WebView, WebResourceRequest, WebResourceError) -> Unit
    ) : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url
            // WebUrlRouter decides which of the given actions applies to this URL; its Boolean
            // result is what the WebView sees as "handled", and three of the actions defer to the
            // default WebViewClient decision.
            return WebUrlRouter.route(
                url,
                { view.loadUrl(request.url.toString()) },
                { super.shouldOverrideUrlLoading(view, request) },
                { super.shouldOverrideUrlLoading(view, request) },
                { super.shouldOverrideUrlLoading(view, request) },
                overrideHandler,
                linkHandler
            )
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            errorHandler.invoke(view, request, error)
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            // AuthWebviewClient answers the credential request first; only when it returns false
            // does the default handling, which cancels the request, run.
            if (!AuthWebviewClient.handleHttpAuthRequest(view, handler, host, realm)) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }
        }

        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            // Each start of a matching live URL raises that slug's saved count by one, for example
            // 2 to 3, and writes the new count to the Repro profile under the category's key;
            // reloads count again.
            TargetingPushLiveUrl.matches(url)?.let { pushLive ->
                TargetingPushType.Live.run {
                    val current = getCount(pushLive.slug) + 1
                    saveCount(current, pushLive.slug)
                    Repro.setIntUserProfile(getReproKey(pushLive.category), current)
                }
            }
            pageStartedListener.invoke(url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Null arguments are dropped so the listener receives only non-null values.
            if (view == null || url == null) return
            pageFinishedListener.invoke(view, url)
        }
    }

    class UrlRedirector : UrlRedirectHandler {
        /**
         * Order matters: the first handler whose matches returns true wins, so earlier entries
         * take precedence over broader ones such as the external and store handlers.
         */
        private val redirectHandlers = listOf<RedirectHandler>(
            SchemeRedirectHandler(),
            ArticleRedirectHandler(),
            CategoryRedirectHandler(),
            AppLinkRedirectHandler(),
            MovieRedirectHandler(),
            ExternalRedirectHandler(),
            StoreRedirectHandler()
        )

        // Hands the URL to the first handler whose pattern or own check accepts it.
        override fun redirect(activity: ComponentActivity, url: String?): Boolean {
            // A null or empty URL is reported as not handled, the same as a URL no handler
            // accepts.
            if (url.isNullOrEmpty()) return false
            for (handler in redirectHandlers) {
                if (handler.matches(url)) {
                    Timber.d("use handler: $handler")
                    // The chosen handler's own result is returned, so a handler that matches but
                    // declines still stops the search.
                    return handler.handleUrl(activity, url)
                }
            }
            return false
        }
    }
}
