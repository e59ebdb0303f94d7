/*
 * Shows service-domain pages in an in-app WebView and sends some links elsewhere: non-web schemes
 * and OpenBrowser matches go to external apps, video series pages go to VkVideoActivity, and
 * top-like pages go to VkTopActivity. Every URL the WebView loads goes through loadUrl, which
 * rewrites it with normalizeWebViewUrl: it adds the domain, a trailing slash and app=android. This
 * covers the launching intent, onNewIntent and intercepted links. onCreate binds the views,
 * installs both web clients and injects auth cookies before the first load. The clients keep the
 * header title and URL current and switch the back callback on or off. The share button strips the
 * app parameter before sharing and sending analytics events.
 */
package com.fenberex

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import jp.co.garriren.fenberex.analytics.event.AnalyticsEventSender
import jp.co.garriren.fenberex.legacy.data.OpenBrowser
import jp.co.vk.ui.VkTopActivity
import jp.co.vk.ui.util.ShareText
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.video.VkVideoActivity
import jp.co.vk.usecase.vod.ResolveNationalVodSeriesUseCase
import jp.co.vk.util.VkWebViewVodDispatch
import jp.co.vk.util.VkWebViewVodDispatcher

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * WebView activity for displaying pages from the service domain.
 *
 * Intent extras:
 * - KEY_URL ("show_url"): The URL to display (required)
 */
@AndroidEntryPoint(VkActivity::class)
class VkWebViewActivity : Hilt_VkWebViewActivity() {
    companion object {
        /**
         * Extra key read in onCreate and onNewIntent; an absent or empty value makes onCreate
         * finish at once.
         */
        private const val KEY_URL = "show_url"
        /**
         * Appended after a space to the WebView's default user agent, so pages can detect the app.
         */
        private const val USER_AGENT_SUFFIX = "fenberex-android"
        /**
         * Prefix for slash-only paths in prefixNoDomainUrl, and the URL the auth cookies are set
         * against.
         */
        private val URL_DOMAIN = "https://media-site.example"
        /**
         * Matched with contains() in appendTrailingSlash, so subdomains such as dev. or vk. also
         * count.
         */
        private const val BASE_DOMAIN = "media-site.example"
    
        /**
         * Callers must pass a non-empty URL, because the activity finishes without showing
         * anything otherwise.
         */
        @JvmStatic
        fun createIntent(context: Context, url: String): Intent =
            Intent(context, VkWebViewActivity::class.java)
                .putExtra(KEY_URL, url)
    }
    
    @Inject
    lateinit var analyticsEventSender: AnalyticsEventSender
    
    @Inject
    lateinit var resolveNationalVodSeries: ResolveNationalVodSeriesUseCase
    
    private lateinit var webView: WebView
    private lateinit var loadingIndicator: ProgressBar
    private lateinit var headerTitle: TextView
    private lateinit var headerUrl: TextView
    /**
     * The Lazy is kept as its own field so onDestroy can ask isInitialized() without creating
     * ShareText.
     */
    private val shareTextDelegate = lazy { ShareText(this) }
    private val shareText by shareTextDelegate
    /**
     * Stays true while a NationalSeries lookup runs, so repeated taps on that link start no second
     * lookup.
     */
    private var isResolvingNationalSeries = false
    
    /**
     * Starts disabled so Back falls through to the default handling, which finishes the activity.
     * onPageFinished enables it only while the WebView has history. stopLoading comes first so a
     * half-loaded page is abandoned before going back.
     */
    private val onBackPressedInWebPageCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                webView.stopLoading()
                webView.goBack()
            }
        }
    
    @SuppressLint("ClickableViewAccessibility", "SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    
        // An intent without a usable URL ends here before setContentView, so none of the lateinit
        // views are ever assigned. Finishing inside onCreate skips onResume and onPause, which use
        // webView.
        val url = intent?.getStringExtra(KEY_URL)
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
    
        // Check if URL should be opened in external browser instead of WebView
        if (OpenBrowser.isLoaded() && OpenBrowser.matches(url)) {
            // A matching URL never reaches the WebView. The activity finishes even when no app can
            // handle the intent.
            Timber.d("VkWebViewActivity: OpenBrowser matched, opening in external browser - $url")
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                Timber.w(e, "VkWebViewActivity: Failed to open external browser")
            }
            finish()
            return
        }
    
        setContentView(R.layout.activity_vk_webview)
    
        webView = findViewById(R.id.webView)
        loadingIndicator = findViewById(R.id.loadingIndicator)
        headerTitle = findViewById(R.id.webview_header_title)
        headerUrl = findViewById(R.id.webview_header_url)
    
        // Registered now but disabled until a loaded page reports canGoBack().
        onBackPressedDispatcher.addCallback(onBackPressedInWebPageCallback)
    
        findViewById<ImageView>(R.id.btn_webview_back).setOnClickListener {
            finish()
        }
        // reload() repeats the current, already normalized URL without running loadUrl again.
        findViewById<ImageView>(R.id.btn_webview_refresh).setOnClickListener {
            webView.reload()
        }
        findViewById<ImageView>(R.id.btn_webview_share).setOnClickListener {
            openShareChooser()
        }
    
        // Configure WebView
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            builtInZoomControls = true
            displayZoomControls = false
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // Lets media start playing without a user tap.
            mediaPlaybackRequiresUserGesture = false
            // User Agentにアプリ識別子を付与
            userAgentString = userAgentString + " $USER_AGENT_SUFFIX"
        }
    
        // Enable cookies for third-party cookies
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    
        // Disable long click and haptic feedback
        webView.setOnLongClickListener { true }
        // The long-click listener returns true, which consumes long presses, so the WebView shows
        // no text-selection or context UI.
        webView.isHapticFeedbackEnabled = false
    
        // Set up WebChromeClient and WebViewClient
        setupWebChromeClient()
        // Clients are installed before the first load so that page's title, finish event and link
        // taps are all handled.
        setupWebViewClient()
    
        // Inject auth cookies before loading URL
        injectAuthCookies()
    
        // Load URL directly in WebView
        loadUrl(url)
        Timber.d("VkWebViewActivity: onCreate loadUrl - $url")
    }
    
    /**
     * Reuses the existing WebView and its history. An empty URL is ignored rather than finishing,
     * and this path does not run the OpenBrowser check.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    
        // Load new URL from intent
        val url = intent.getStringExtra(KEY_URL)
        if (!url.isNullOrEmpty()) {
            loadUrl(url)
            Timber.d("VkWebViewActivity: onNewIntent loadUrl - $url")
        }
    }
    
    override fun onResume() {
        super.onResume()
        // The WebView is paused and resumed with the activity so page timers and media follow the
        // lifecycle.
        webView.onResume()
        // Also runs from onReceivedTitle. Here it only has an effect when a title is already
        // shown.
        sendGAScreen()
    }
    
    override fun onPause() {
        super.onPause()
        webView.onPause()
    }
    
    /**
     * Disposes ShareText only if the share button created it.
     */
    override fun onDestroy() {
        if (shareTextDelegate.isInitialized()) {
            shareText.dispose()
        }
        super.onDestroy()
    }
    
    private fun setupWebViewClient() {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?,
            ) {
                super.onPageStarted(view, url, favicon)
            }
    
            override fun onPageFinished(
                view: WebView,
                url: String,
            ) {
                super.onPageFinished(view, url)
    
                // Empty URLs hide the header line but keep its space, because INVISIBLE is used
                // instead of GONE.
                if (url.isEmpty()) {
                    headerUrl.text = ""
                    headerUrl.visibility = View.INVISIBLE
                } else {
                    headerUrl.text = url
                    headerUrl.visibility = View.VISIBLE
                }
    
                // WebPageでローディングされた後に戻るボタンを有効化
                onBackPressedInWebPageCallback.isEnabled = view.canGoBack()
            }
    
            // Every branch returns true, so the WebView never follows a link by itself. Links it
            // should show are reloaded through loadUrl, so each navigation is normalized too.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                val url = request.url
                val scheme = url.scheme ?: ""
    
                // http/https 以外のスキーム（tel:, mailto:, 外部アプリ等）は外部アプリで開く
                if (scheme !in listOf("http", "https")) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, url))
                        return true
                    } catch (e: Exception) {
                        Timber.w(e, "VkWebViewActivity: No activity for scheme - $scheme")
                        return true
                    }
                }
    
                // OpenBrowser: URL がパターンにマッチする場合、外部ブラウザで開く
                if (OpenBrowser.isLoaded() && OpenBrowser.matches(url.toString())) {
                    // If starting the browser throws, the empty catch falls through to the VOD
                    // dispatch and then the WebView.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, url)
                        startActivity(intent)
                        return true
                    } catch (e: Exception) {
                        // フォールバック: WebViewで開く
                    }
                }
    
                // 再生ページはアプリ内VOD遷移。対象外のURLはWebView通常遷移へフォールスルーする。
                val urlText = url.toString()
                // Only NotHandled falls through to the normal load below. Every other result
                // leaves the current page showing.
                when (val dispatch = VkWebViewVodDispatcher.dispatch(urlText)) {
                    is VkWebViewVodDispatch.Series -> {
                        startVodSeriesPlayer(dispatch.movieId, dispatch.movieListId, urlText)
                        return true
                    }
                    is VkWebViewVodDispatch.NationalSeries -> {
                        // 全国大会シリーズページ → 再生IDを解決してプレーヤーを開く
                        if (!isResolvingNationalSeries) {
                            // The loading indicator stays visible until the coroutine ends. Its
                            // finally block clears the flag and hides the indicator after success,
                            // a null result, an exception or cancellation.
                            isResolvingNationalSeries = true
                            loadingIndicator.visibility = View.VISIBLE
                            lifecycleScope.launch {
                                try {
                                    // A null result or a null value both lead to the plain WebView
                                    // load of the same URL.
                                    val playerMovieId = resolveNationalVodSeries(
                                        urlText,
                                        dispatch.movieListId,
                                    )?.value
                                    if (playerMovieId != null) {
                                        startVodSeriesPlayer(
                                            playerMovieId,
                                            dispatch.movieListId,
                                            urlText,
                                        )
                                    } else {
                                        // 解決できない場合は従来どおりWebView表示
                                        loadUrl(urlText)
                                    }
                                } finally {
                                    isResolvingNationalSeries = false
                                    loadingIndicator.visibility = View.GONE
                                }
                            }
                        }
                        // Returns true even when a lookup is already running, so that tap is
                        // ignored.
                        return true
                    }
                    is VkWebViewVodDispatch.VkTop -> {
                        // トップ相当のURL → VkTopActivityへ。
                        startActivity(
                            VkTopActivity.createIntent(this@VkWebViewActivity)
                                .addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP,
                                ),
                        )
                        // CLEAR_TOP with SINGLE_TOP brings an existing VkTopActivity forward
                        // instead of stacking a new one. This screen then closes.
                        finish()
                        return true
                    }
                    is VkWebViewVodDispatch.NotHandled -> Unit
                }
    
                // Load URL directly in WebView
                loadUrl(url.toString())
                return true
            }
        }
    }
    
    /**
     * The single entry point for showing a URL. Empty strings are ignored, and everything else is
     * normalized before webView.loadUrl.
     */
    private fun loadUrl(originalUrl: String) {
        if (originalUrl.isEmpty()) {
            return
        }
    
        // ドメインが指定されていない場合、自動的にサービスドメインを設定
        val normalizedUrl = normalizeWebViewUrl(originalUrl)
        Timber.d("VkWebViewActivity: loadUrl - $normalizedUrl")
        webView.loadUrl(normalizedUrl)
    }

    /**
     * VODシリーズのプレーヤー画面を開く。
     */
    private fun startVodSeriesPlayer(
        movieId: String,
        movieListId: String?,
        webUrl: String?,
    ) {
        // Null IDs or URLs become empty strings before they are passed on.
        startActivity(
            VkVideoActivity.createIntentForPlanningVideoSeries(
                this,
                movieId,
                movieListId.orEmpty(),
                webUrl.orEmpty(),
            ),
        )
    }
    
    private fun setupWebChromeClient() {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(
                view: WebView,
                title: String,
            ) {
                // onReceivedTitle may repeat during a load, and each call updates the header and
                // re-runs the screen-name step.
                if (title.isEmpty()) {
                    headerTitle.text = ""
                    headerTitle.visibility = View.INVISIBLE
                } else {
                    headerTitle.text = title
                    headerTitle.visibility = View.VISIBLE
                }
                sendGAScreen()
            }
    
            override fun onPermissionRequest(request: PermissionRequest?) {
                // Grants only the protected-media resource, whatever other resources the page
                // asked for.
                request?.grant(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
            }
        }
    }
    
    private fun normalizeWebViewUrl(url: String): String {
        if (url.isEmpty()) {
            return url
        }
    
        // noDomainUrlの場合、URLにドメインを補完し、ドメインのホスト名に「dev.」「stg.」を
        // 追加しない場合は本番ドメインを追加
        var uri = prefixNoDomainUrl(url).toUri()
        uri = appendTrailingSlash(uri)
    
        // 存在すれば追加クエリパラメータの「app=xxx」を上書きします
        val scheme = uri.scheme
        // Non-web schemes such as tel: are returned after prefixing and slash handling, without
        // any app parameter.
        if (scheme != null && scheme.isNotEmpty() && !scheme.matches("^(http|https)$".toRegex())) {
            return uri.toString()
        }
        val host = uri.host
        // Relative strings that do not start with "/" have no host, so they come back unchanged.
        if (host.isNullOrEmpty()) {
            return uri.toString()
        }
        val app = uri.getQueryParameter("app")
        if (!app.isNullOrEmpty()) {
            // The query is rebuilt so app is replaced in its original position. Example:
            // "?app=ios&x=1" becomes "?app=android&x=1". getQueryParameter keeps only the first
            // value, so "a=1&a=2" becomes "a=1".
            val builder = uri.buildUpon().clearQuery()
            for (name in uri.queryParameterNames) {
                // nameが「app」の場合は上書きするため、「android」を指定する
                builder.appendQueryParameter(name, if (name == "app") "android" else uri.getQueryParameter(name))
            }
            uri = builder.build()
        } else {
            uri = uri.buildUpon().appendQueryParameter("app", "android").build()
        }
        return uri.toString()
    }
    
    /**
     * スラッシュ無しURLのパスの場合はスラッシュを追加する
     */
    private fun appendTrailingSlash(uri: Uri): Uri {
        val host = uri.host ?: return uri
        val lastPathSegment = uri.lastPathSegment
    
        // Hosts containing "inhightv" are left alone even when they contain the base domain.
        val isBaseDomain = host.contains(BASE_DOMAIN) && !host.contains("inhightv")
        // A last segment containing a dot, such as "index.html", is treated as a file and gets no
        // slash. Example: "/news/list" becomes "/news/list/".
        val isPathWithoutSlash = !lastPathSegment.isNullOrEmpty() && !lastPathSegment.contains(".")
        val isBaseDomainWithoutSlash = isBaseDomain && isPathWithoutSlash
    
        if (isBaseDomainWithoutSlash) {
            // Appending an empty segment adds the trailing "/" and keeps the query as it is.
            return uri.buildUpon().appendPath("").build()
        }
        return uri
    }
    
    private fun openShareChooser() {
        // Does nothing until the WebView has a current URL.
        val currentUrl = webView.url ?: return
        val title = headerTitle.text.toString()
        // Strips the app=android added by normalizeWebViewUrl, so shared links and analytics carry
        // the plain URL.
        val removedParamUrl = removeAppParameter(currentUrl)
    
        // 共有ボタンをタップ (トラッキング用)
        analyticsEventSender.sendEvent(
            event = VkAnalyticsEvent.TapShare(
                screen = Param.Screen.Webview,
                fromTarget = removedParamUrl,
                fromTitle = title,
            ),
        )
    
        // 共有
        shareText.share(
            ShareText.buildShareBody(title, removedParamUrl),
        ) { packageName ->
            // 共有先のアクティビティ完了時にトラッキング
            analyticsEventSender.sendEvent(
                event = VkAnalyticsEvent.ShareComplete(
                    screen = Param.Screen.Webview,
                    fromTarget = removedParamUrl,
                    fromTitle = title,
                    snsPlatform = packageName,
                ),
            )
        }
    }
    
    private fun removeAppParameter(url: String): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().clearQuery()
        for (name in uri.queryParameterNames) {
            if (name != "app") {
                builder.appendQueryParameter(name, uri.getQueryParameter(name))
            }
        }
        return builder.build().toString()
    }
    
    /**
     * Returns early until both the page URL and its title are known. It then builds the screen
     * name, adding a prefix for the vk subdomain, and logs it.
     */
    private fun sendGAScreen() {
        val url = webView.url
        if (url.isNullOrEmpty()) {
            return
        }
        val titleText = headerTitle.text.toString()
        if (titleText.isEmpty()) {
            return
        }
        var screenName: String = titleText
        if (url.contains("vk.media-site.example")) {
            screenName = "バーチャル高校野球 | $screenName"
        }
        Timber.d("VkWebViewActivity: sendGAScreen - $screenName")
    }
    
    /**
     * ドメイン無しのURL(スラッシュ始まり)の場合、URLにサービスドメインを補完する
     */
    private fun prefixNoDomainUrl(url: String): String {
        if (url.isEmpty()) {
            return url
        }
    
        // ドメインが指定されているかどうか
        val hasDomain = url.matches("^(http|https)://(dev\\.|stg\\.|)media-site\\.example(/.*)$".toRegex())
    
        // 先頭がスラッシュの場合はドメイン名なしのURLとして判断する
        val noDomainUrl = url.startsWith("/") && !hasDomain
        return if (noDomainUrl) {
            // urlはスラッシュ始まりのため、URL_DOMAIN後にスラッシュは不要
            URL_DOMAIN + url
        } else {
            url
        }
    }
    
    /**
     * SharedPreferences から認証情報を読み取り、
     * Cookie として WebView の CookieManager に注入する。
     */
    private fun injectAuthCookies() {
        // Reads both values from the private "spbl_auth" preferences. A missing or empty value
        // sets no cookie and leaves any existing cookie as it is.
        val prefs = getSharedPreferences("spbl_auth", MODE_PRIVATE)
        val authToken = prefs.getString("auth_token", null)
        val uniqueId = prefs.getString("unique_id", null)
    
        val cookieManager = CookieManager.getInstance()
    
        if (!authToken.isNullOrEmpty()) {
            // Domain=.media-site.example makes the browser send the cookie to every subdomain,
            // such as dev., stg. or vk., and not only to URL_DOMAIN's host.
            val authCookie =
                "auth_token=$authToken; Domain=.media-site.example; Path=/; Secure; SameSite=Lax; Max-Age=7776000"
            cookieManager.setCookie(URL_DOMAIN, authCookie)
        }
    
        if (!uniqueId.isNullOrEmpty()) {
            val uniqueIdCookie =
                "au_user_unique_id=$uniqueId; Domain=.media-site.example; Path=/; Secure; SameSite=Lax; Max-Age=7776000"
            cookieManager.setCookie(URL_DOMAIN, uniqueIdCookie)
        }
    
        // Flush writes the cookies to storage. They are already in place when onCreate calls
        // loadUrl next.
        cookieManager.flush()
    }
}
