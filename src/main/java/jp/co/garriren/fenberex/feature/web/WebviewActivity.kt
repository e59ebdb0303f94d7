/*
 * Hosts one WebView that opens the URL from the "show_url" extra, and opens a new one whenever the
 * activity receives another intent. Every load goes through loadUrl, which restyles the bottom tab
 * section, refreshes cookies, appends the app parameter and notifies the view model before the
 * WebView loads. UrlWebViewClient feeds page events back into the activity. It reapplies the
 * section on each page start, stores the finished URL in currentUrl and the subtitle, and enables
 * backCallback only while the WebView has history. Link clicks go through UrlDispatcher, which may
 * start other activities, hand off to the redirect handler or reload through loadUrl. Screen
 * orientation decides whether the system bars show.
 */
package jp.co.garriren.fenberex.feature.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import com.fenberex.R
import jp.co.garriren.fenberex.activities.UndoActivity as BaseActivity
import jp.co.garriren.fenberex.core.utils.applyWindowInsets
import jp.co.garriren.fenberex.databinding.WebviewBinding
import jp.co.garriren.fenberex.feature.category.WebViewLongClickListener as LongClickListener
import io.repro.android.Repro
import jp.co.garriren.fenberex.feature.live.LiveWebViewTopActivity
import jp.co.garriren.fenberex.feature.live.video.LiveWebViewActivity
import jp.co.garriren.fenberex.legacy.data.AuSendLogUrl
import jp.co.garriren.fenberex.legacy.data.LiveConfig
import jp.co.garriren.fenberex.legacy.data.TargetingPush
import jp.co.garriren.fenberex.legacy.data.TargetingPushLiveUrl
import jp.co.garriren.fenberex.legacy.data.TargetingPushType
import jp.co.garriren.fenberex.legacy.redirect.handler.RedirectHandler
import jp.co.garriren.fenberex.legacy.utils.AppLogHolder
import jp.co.garriren.fenberex.legacy.utils.AuthWebviewClient as UrlWebViewClientBase
import jp.co.garriren.fenberex.legacy.utils.ShareUtils
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter

/**
 * Implements View.OnClickListener for the header back and share buttons registered in onCreate.
 */
class WebviewActivity : BaseActivity(), View.OnClickListener {

    private val viewModel: WebviewViewModel by viewModels()
    val binding by lazy { WebviewBinding.inflate(layoutInflater) }
    /**
     * Written only in onPageFinished, so it stays empty until the first page finishes;
     * BackNavigationCallback matches it against referenceUrlPattern.
     */
    private var currentUrl: String = ""
    /**
     * Because this is lazy, customViewBackCallback (declared below) is read only on first access,
     * after construction has already initialized it.
     */
    val fullScreenHelper: FullScreenHelper by lazy {
        FullScreenHelper(binding.fullScreenContainer, customViewBackCallback)
    }
    /**
     * Starts disabled; onPageFinished turns it on only when the WebView can go back, otherwise
     * back presses fall through to the next callback.
     */
    private val backCallback = BackNavigationCallback(this)
    /**
     * Starts disabled; when enabled, a back press hides the full-screen custom view instead of
     * navigating. It is registered after backCallback, so the dispatcher tries it first when both
     * are enabled.
     */
    private val customViewBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            fullScreenHelper.customViewCallback?.onCustomViewHidden()
        }
    }

    object Launcher {
        fun createIntent(context: Context, url: String): Intent =
            Intent(context, WebviewActivity::class.java).putExtra("show_url", url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(backCallback)
        onBackPressedDispatcher.addCallback(customViewBackCallback)

        // A missing or empty extra finishes the activity and returns before any WebView setup.
        // onNewIntent skips this check, but loadUrl ignores empty strings.
        val url = intent?.getStringExtra("show_url")?.takeIf { it.isNotEmpty() } ?: run {
            finish()
            return
        }

        binding.webView.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        TimeFormatter.configureWebSettings(binding.webView.settings)
        TimeFormatter.setupCookies()
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)
        binding.webView.setWebChromeClient(CustomWebChromeClient(this))
        binding.webView.setOnLongClickListener(LongClickListener())
        binding.webView.setHapticFeedbackEnabled(false)
        // The extra defaults to true, so redirects are on only when a caller passes
        // disable_redirect=false. With no extra, getBooleanExtra gives true and redirectEnabled is
        // false. This is read only here, not in onNewIntent.
        binding.webView.setWebViewClient(UrlWebViewClient(this).apply {
            redirectEnabled =
                !intent.getBooleanExtra("disable_redirect", true)
        })

        findViewById<View>(R.id.btn_webview_back).setOnClickListener(this)
        findViewById<View>(R.id.btn_webview_share).setOnClickListener(this)

        // Draw edge-to-edge on API 30 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val view = findViewById<View>(R.id.root)
            view.applyWindowInsets(WindowInsetsCallback(this))
        }
        // Bars show in portrait and hide in landscape; onConfigurationChanged applies the same
        // rule after rotation.
        setSystemBarsVisible(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)

        binding.webHeader.root.setOnApplyWindowInsetsListener(WindowInsetsListener(this))
        binding.bottomTabContainer.setOnApplyWindowInsetsListener(
            InsetsListener(this, 1)
        )

        // Loads only after the Chrome and WebView clients are set, so the first page's events
        // reach UrlWebViewClient.
        loadUrl(url)
        AppLogHolder.logger.log("onCreate: loadUrl - $url")
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets applyUrlSection read the new intent's
        // "enable_bottom_tab" extra.
        setIntent(intent)
        val url = getIntent().getStringExtra("show_url")
        if (url != null) {
            loadUrl(url)
            AppLogHolder.logger.log("onNewIntent: loadUrl - $url")
        }
    }

    /**
     * Order matters: the section and cookies are prepared before the load starts, and the view
     * model gets the same normalized URL the WebView receives. The URL is trimmed after the app
     * parameter is appended.
     */
    private fun loadUrl(url: String) {
        if (url.isEmpty()) return

        applyUrlSection(url)

        TimeFormatter.setupCookies()

        val normalized = UrlWebViewClientBase.appendAppParameter(url).trim()
        viewModel.onUrlLoadStart(normalized)
        binding.webView.loadUrl(normalized)
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
        // Runs on every resume, including a return from activities started by link handling, so
        // one page can be reported more than once.
        reportPageView()
    }

    /**
     * Uses the header title. A URL containing the virtual games host gets a fixed label prefix,
     * which also makes the title non-empty. Example: a header "Final" becomes the label, then " |
     * Final". Only a non-empty title is tracked.
     */
    private fun reportPageView() {
        val rawUrl = binding.webView.url ?: return
        if (rawUrl.isEmpty()) return

        val uri = rawUrl.toUri()
        var title = binding.webHeader.title.text.toString()

        if (rawUrl.contains("virtual-games.example")) {
            title = "バーチャル高校野球 | $title"
        } else if (title.contains("バーチャル春高バレー")) {
            title = "バーチャル春高バレー | $title"
        }
        if (title.isNotEmpty()) {
            viewModel.trackPageView(uri, title)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_webview_back -> finish()
            R.id.btn_webview_share -> {
                binding.webView.url?.let { url ->
                    val text = binding.webHeader.title.text.toString()
                    // The app parameter added by loadUrl is removed so shared links omit it. If
                    // the WebView has no URL yet, nothing is shared.
                    val shareUrl = UrlWebViewClientBase.removeAppParameter(url.toUri()).toString()
                    val shareText = if (text.isNotEmpty()) "$text | $shareUrl" else shareUrl
                    ShareUtils.share(this, shareText, "Share url via...")
                }
            }
        }
    }

    /**
     * When hidden, the bars can be brought back temporarily by a swipe.
     */
    private fun setSystemBarsVisible(visible: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (visible) {
            controller.show(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
        } else {
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    /**
     * Runs only when this activity handles configuration changes itself. Focus is cleared and
     * requested again so the WebView takes input focus back after the layout change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.webView.clearFocus()
        binding.webView.requestFocus(View.FOCUS_DOWN)
        setSystemBarsVisible(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    /**
     * Checks the URL path by substring, first match wins: "/x/gate7/senbatsu/" gives Gate7 because
     * Gate7 is tested first. A null path gives Default.
     */
    private fun applyUrlSection(url: String?) {
        if (url.isNullOrEmpty()) return

        val urlPath = url.toUri().path
        val section = when {
            urlPath?.contains("/gate7/") == true -> TabType.Gate7
            urlPath?.contains("/senbatsu/") == true -> TabType.Senbatsu
            urlPath?.contains("/live/mlb-kaitaishinsho/") == true -> TabType.Mlb
            else -> TabType.Default
        }

        // Defaults to visible. On API below 30, onPageStarted overrides this right after the call.
        val isBottomTabEnabled = intent.getBooleanExtra("enable_bottom_tab", true)
        binding.bottomTabContainer.visibility = if (isBottomTabEnabled) {
            View.VISIBLE
        } else {
            View.GONE
        }

        applyTabStyle(this, section)
    }

    class UrlWebViewClient(private val activity: WebviewActivity) : UrlWebViewClientBase() {

        override fun getActivity(): ComponentActivity = activity

        /**
         * Each page start whose URL matches a live URL adds one to that slug's stored count,
         * including reloads and back navigation. Example: a stored 2 becomes 3, and 3 is both
         * saved and sent as the category's Repro user profile value.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            TargetingPushLiveUrl.matches(url)?.let { liveUrl ->
                val push: TargetingPush = TargetingPushType.Live
                val newCount = push.getCount(liveUrl.slug) + 1
                push.saveCount(newCount, liveUrl.slug)
                Repro.setIntUserProfile(
                    push.getReproKey(liveUrl.category),
                    newCount
                )
            }

            activity.applyUrlSection(url)

            // Sets the tab to GONE when the URL contains any hiddenTabPaths entry, replacing the
            // visibility applyUrlSection has just set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                activity.binding.bottomTabContainer.isVisible =
                    hiddenTabPaths.none { url.contains(it) }
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            // Sends only when the URL matches and the page has a non-empty title.
            if (AuSendLogUrl.matches(url) && !view.title.isNullOrEmpty()) {
                AuLogSender.send(view.context, view.title)
            }

            activity.currentUrl = url
            if (url.isNullOrEmpty()) {
                activity.binding.webHeader.subTitle.text = ""
                activity.binding.webHeader.subTitle.visibility = View.INVISIBLE
            } else {
                activity.binding.webHeader.subTitle.text = url ?: ""
                activity.binding.webHeader.subTitle.visibility = View.VISIBLE
            }

            // Enable back press callback only when WebView history is navigable.
            activity.backCallback.isEnabled = view.canGoBack()
        }

        /**
         * Returning true stops the WebView from loading the request itself.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            return UrlDispatcher.handleUrl(
                url = request.url,
                handleIntentUri = {
                    try {
                        // If starting the activity throws, for example when no app handles the
                        // URI, true still keeps the WebView from loading it into an error page.
                        activity.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                    } catch (e: Exception) {
                        return@handleUrl true
                    }
                    return@handleUrl true
                },
                handleRepro = { super.shouldOverrideUrlLoading(view, request) },
                launchLiveTop = {
                    try {
                        // If the URL matches neither pattern, no activity starts, but true is
                        // still returned, so the WebView does not load it. Only an exception
                        // returns false and lets the WebView load it.
                        val url = request.url.toString()
                        when {
                            LiveConfig.openUrlMatches(url) -> activity.startActivity(
                                LiveWebViewTopActivity.createUrlIntent(activity, url)
                            )
                            LiveConfig.openLiveUrlMatches(url) -> activity.startActivity(
                                LiveWebViewActivity.Launcher.createIntent(activity, url)
                            )
                        }
                    } catch (e: Exception) {
                        return@handleUrl false
                    }
                    return@handleUrl true
                },
                launchLiveAriesRedirect = {
                    try {
                        // Same rules as launchLiveTop: no match still returns true, and only an
                        // exception returns false.
                        val url = request.url.toString()
                        when {
                            LiveConfig.openUrlMatches(url) -> {
                                activity.startActivity(
                                    LiveWebViewTopActivity.createUrlIntent(activity, url)
                                )
                            }

                            LiveConfig.openLiveUrlMatches(url) -> {
                                activity.startActivity(
                                    LiveWebViewActivity.Launcher.createIntent(activity, url)
                                )
                            }
                        }
                    } catch (e: Exception) {
                        return@handleUrl false
                    }
                    return@handleUrl true
                },
                isRedirectUrl = { url ->
                    RedirectHandler.instance.redirect(activity, url)
                },
                loadUrl = { url ->
                    activity.loadUrl(url)
                    true
                }
            )
        }
    }

    /**
     * Runs only while enabled, that is, when the WebView could go back at the last finished page.
     */
    class BackNavigationCallback(private val activity: WebviewActivity) : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Stops any pending load so it doesn't finish after the history step.
            activity.binding.webView.stopLoading()
            // Reference pages step back two history entries
            if (activity.currentUrl.matches(WebviewActivity.referenceUrlPattern) &&
                activity.binding.webView.canGoBackOrForward(-2)
            ) {
                // Example: history [A, B, R] with R as a reference page goes straight to A.
                activity.binding.webView.goBackOrForward(-2)
            } else {
                activity.binding.webView.goBack()
            }
        }
    }

    /**
     * The pattern must match the whole of currentUrl, with an optional "shimbun/" segment before
     * "reference/". The hiddenTabPaths entries are substrings checked against the full URL.
     */
    companion object {
        private val referenceUrlPattern =
            """^((http|https)://www.asahi.com/(shimbun/|)reference/(.*|)|)""".toRegex()
        private val hiddenTabPaths = listOf("live/highschool_soccer")
    }
}
