/*
 * Shows a stats page in a WebView, with a header, a bottom tab bar, pull-to-refresh and, on pages
 * outside vk.newsportal, a schedule overlay. onCreate needs the "url" intent extra. It sets up the
 * chrome client (fullscreen video, DRM grant, title) and the web client (progress, URL label, back
 * enabling, link routing), then loads the URL after appendParams. Tapped links go through
 * UrlRedirectChain first, and are then either loaded here with params appended or passed to the
 * superclass when they carry a non-empty "app" query parameter. Page visits are reported to
 * StatsWebViewModel from onReceivedTitle and onResume. Two back callbacks share the dispatcher:
 * one closes the schedule dialog and one steps back in WebView history.
 */
package jp.co.garriren.fenberex.feature.stats

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fenberex.R
import jp.co.garriren.fenberex.feature.common_navigation.CommonNavigationRoutes
import jp.co.garriren.fenberex.feature.common_navigation.NavigationHelper
import jp.co.garriren.fenberex.feature.schedule.ScheduleOfTodayViewModel
import jp.co.garriren.fenberex.feature.schedule.setupSchedule
import jp.co.garriren.fenberex.feature.schedule.ui.TodayScheduleDialog
import jp.co.garriren.fenberex.legacy.data.OpenBrowser
import jp.co.garriren.fenberex.legacy.redirect.RedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.UrlRedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.handler.HostRedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.handler.LinkRedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.handler.PageRedirectHandler
import jp.co.garriren.fenberex.legacy.redirect.handler.SchemeRedirectHandler
import jp.co.garriren.fenberex.legacy.utils.SelectedTabProvider
import jp.co.garriren.fenberex.legacy.utils.ShareUtils
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import jp.co.garriren.fenberex.legacy.utils.UrlUtils
import jp.co.garriren.fenberex.legacy.view.UndoSwipeRefreshLayout
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.view.PositionCallback
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import timber.log.Timber

/**
 * statsの表示のための、webviewを表示させるacdtivity
 **/
class StatsWebActivity : UndoBaseActivity(), View.OnClickListener {

    private lateinit var webView: WebView
    private lateinit var headerView: View
    private lateinit var bottomTabBar: View
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var fullScreenContainer: FrameLayout
    private lateinit var titleView: TextView
    private lateinit var urlView: TextView

    /**
     * Non-null only while a custom (fullscreen) view is shown. It guards both chrome callbacks, so
     * a second show is ignored and a hide with nothing shown does nothing.
     */
    private var fullScreenView: View? = null
    private val viewModel: StatsWebViewModel by viewModels()
    private val todayViewModel: ScheduleOfTodayViewModel by viewModels()

    /**
     * Replaced in onCreate by the required extra, then by its appendParams result, so the vk
     * prefix check further down sees the appended form.
     */
    private var url: String = "https://newsportal.example/"
    private lateinit var swipeRefreshLayout: UndoSwipeRefreshLayout
    /**
     * Consulted before any other routing in shouldOverrideUrlLoading; a true result there ends the
     * load.
     */
    private val redirectChain = UrlRedirectChain()

    /**
     * scheduleTagLive and fabGroup are assigned only when the schedule view is inflated, so every
     * use checks isInitialized first.
     */
    private lateinit var scheduleTagLive: View
    private lateinit var fabGroup: View

    /**
     * WebView の履歴を戻る。有効/無効は onPageFinished で切り替える。
     **/
    private val webViewBackCallback =
        object : OnBackPressedCallback(false) {
            // Reached only while enabled, which onPageFinished allows only when the WebView has
            // history. Any pending load is stopped before stepping back.
            override fun handleOnBackPressed() {
                webView.stopLoading()
                webView.goBack()
            }
        }

    /**
     * Starts disabled. The state collector in onCreate enables it only while the schedule dialog
     * is open.
     */
    private val scheduleBackCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                todayViewModel.closeSchedule()
            }
        }

    /**
     * The header back button closes the activity instead of walking WebView history.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_webview_back -> finish()
            R.id.btn_webview_share -> {
                // The WebView's current URL, not the field. It is null before any page has loaded,
                // and then nothing is shared.
                val url = webView.url
                if (url != null) {
                    val title = titleView.text.toString()
                    val shareUrl = ShareUtils.getShareUrl(Uri.parse(url))
                    val msg =
                        if (title.isEmpty()) {
                            shareUrl
                        } else {
                            "$title | $shareUrl"
                        }
                    ShareUtils.share(this, msg, "Share url via...")
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stats_web)

        onBackPressedDispatcher.addCallback(webViewBackCallback)
        // Registered after the WebView callback. The dispatcher runs the most recently added
        // enabled callback, so an open schedule dialog is closed before any history step.
        onBackPressedDispatcher.addCallback(scheduleBackCallback)
        todayViewModel.state.onEach { scheduleBackCallback.isEnabled = it.dialogState.isOpenState }.launchIn(lifecycleScope)

        // The extra is required; if it is missing, the !! throws and creation fails.
        url = intent.getStringExtra("url")!!
        webView = findViewById(R.id.webView)
        headerView = findViewById(R.id.header_webview)
        bottomTabBar = findViewById(R.id.bottom_tab)
        progressBar = findViewById(R.id.loading_progress)
        fullScreenContainer = findViewById(R.id.full_screen_container)
        titleView = findViewById(R.id.webview_header_title)
        urlView = findViewById(R.id.webview_header_url)

        swipeRefreshLayout = findViewById(R.id.swipelayout)
        swipeRefreshLayout.setOnRefreshListener {
            webView.reload()
        }

        val settings = webView.settings
        // Settings are applied and cookies cleared before the first load. onNewIntent clears
        // cookies again before each new URL.
        TimeFormatter.applyWebSettings(settings)
        TimeFormatter.clearCookies()

        val chromeClient = object : WebChromeClient() {
            override fun onShowCustomView(
                view: View,
                callback: CustomViewCallback
            ) {
                super.onShowCustomView(view, callback)
                // Acts only when no custom view is showing, so the views are not hidden twice or
                // added twice to the container.
                if (fullScreenView == null) {
                    Timber.a("showFullScreenVideo view - $view")
                    headerView.visibility = View.GONE
                    bottomTabBar.visibility = View.GONE
                    // fullscreen mode
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    // Landscape is forced here. Hiding restores portrait, not whatever orientation
                    // was in use before.
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                    fullScreenContainer.visibility = View.VISIBLE
                    fullScreenView = view
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER
                    )
                    // Fills the container, centered, on black so letterboxed video has no visible
                    // page behind it.
                    fullScreenView!!.layoutParams = params
                    fullScreenView!!.setBackgroundColor(Color.BLACK)
                    fullScreenContainer.addView(fullScreenView)
                    fullScreenContainer.bringToFront()
                    // fabGroup はスケジュール表示を追加したページでのみ存在する
                    if (this@StatsWebActivity::fabGroup.isInitialized) {
                        fabGroup.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onHideCustomView() {
                super.onHideCustomView()

                // The steps mirror onShowCustomView in reverse: remove and forget the view, then
                // restore portrait, window flags and visibility of the chrome.
                fullScreenView?.let {
                    Timber.a("hideFullScreenVideo")
                    fullScreenContainer.removeView(it)
                    fullScreenView = null
                    fullScreenContainer.visibility = View.GONE

                    // normal mode
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    headerView.visibility = View.VISIBLE
                    bottomTabBar.visibility = View.VISIBLE
                    if (this@StatsWebActivity::fabGroup.isInitialized) {
                        fabGroup.visibility = View.VISIBLE
                    }
                }
            }

            // Grants only the protected-media resource, whatever the page asked for; a null
            // request is ignored.
            override fun onPermissionRequest(request: PermissionRequest?) {
                // DRMに対応する.
                val resources = arrayOf<String>(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)
                request?.grant(resources)
            }

            override fun onReceivedTitle(
                view: WebView,
                title: String,
            ) {
                // An empty title keeps the view's space (INVISIBLE) so the header layout does not
                // shift.
                if (TextUtils.isEmpty(title)) {
                    titleView.text = ""
                    titleView.visibility = View.INVISIBLE
                } else {
                    titleView.text = title
                    titleView.visibility = View.VISIBLE
                }
                // Reported after the title is set so the visit event carries the new title.
                reportCurrentPage()
            }
        }
        webView.webChromeClient = chromeClient

        webView.setOnLongClickListener(WebViewLongClickListener())
        webView.isHapticFeedbackEnabled = false

        val webViewClient = object : UrlUtils() {
            override fun getHostActivity(): ComponentActivity = this@StatsWebActivity

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Ends both the progress bar and the pull-to-refresh spinner, including for loads
                // started by reload().
                progressBar.visibility = View.GONE
                swipeRefreshLayout.isRefreshing = false
                if (TextUtils.isEmpty(url)) {
                    urlView.text = ""
                    urlView.visibility = View.INVISIBLE
                } else {
                    urlView.text = url
                    urlView.visibility = View.VISIBLE
                }
                // Back is taken by this callback only while history exists. Otherwise it falls to
                // the schedule callback or to the default handling.
                webViewBackCallback.isEnabled = view.canGoBack()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Resets progress for each new page.
                progressBar.progress = 0
                progressBar.visibility = View.VISIBLE
                // On every page start, an application that implements SelectedTabProvider is told
                // the home route is selected.
                CommonNavigationRoutes.home.let { home ->
                    (application as? SelectedTabProvider)?.setSelectedTab(home)
                }
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // hide loading image
                progressBar.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val jumpUrl = request.url?.toString()
                if (jumpUrl != null) {
                    // Handlers first: a match that returns true consumes the tap without loading
                    // anything.
                    if (redirectChain.handleUrl(this@StatsWebActivity, jumpUrl)) return true
                    val appParam =
                        try {
                            // A parse failure yields null, which is treated the same as having no
                            // "app" parameter.
                            Uri.parse(jumpUrl).getQueryParameter("app")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    val isAppLink =
                        appParam != null && appParam.isNotEmpty()
                    val load: Boolean
                    if (!isAppLink) {
                        val paramAppendedUrl = UrlUtils.appendParams(jumpUrl)
                        Timber.a("paramAppendedUrl - $paramAppendedUrl")
                        // The page is loaded here with params and true is returned, so the WebView
                        // does not also load the unmodified URL.
                        view.loadUrl(paramAppendedUrl)
                        load = true
                    } else {
                        load = super.shouldOverrideUrlLoading(view, request)
                    }
                    return load
                }
                // Requests without a URL are left to the superclass.
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Returns true on both branches: matching URLs open externally, and all others load
            // here with params appended.
            override fun handleUrlLoad(view: WebView, url: String): Boolean {
                if (OpenBrowser.matches(url)) {
                    TimeFormatter.openExternal(this@StatsWebActivity, url)
                } else {
                    view.loadUrl(UrlUtils.appendParams(url))
                }
                return true
            }
        }
        webView.webViewClient = webViewClient

        // Only a non-empty URL is reported to pageLoader, but an empty one is still loaded after
        // appendParams.
        if (url.length > 0) {
            viewModel.pageLoader.onLoad(url)
        }
        url = UrlUtils.appendParams(url)
        Timber.a("stats url = $url")
        webView.loadUrl(url)
        findViewById<View>(R.id.btn_webview_back).setOnClickListener(this)
        findViewById<View>(R.id.btn_webview_share).setOnClickListener(this)

        // Calls NavigationHelper with the home route and PositionCallback(this, 2) when creation
        // begins.
        NavigationHelper.navigateTo(this, CommonNavigationRoutes.home, PositionCallback(this, 2), null)

        // Schedule view is added only outside vk pages
        val scheduleLive = url.startsWith("vk.newsportal") || url.startsWith("http://vk.newsportal") || url.startsWith("https://vk.newsportal")
        if (!scheduleLive) {
            // Attached straight to the content root, so it overlays the activity layout.
            LayoutInflater.from(this).inflate(R.layout.schedule_view, findViewById<ViewGroup>(android.R.id.content), true)
            val fabView = findViewById<View>(R.id.fab)
            fabGroup = findViewById(R.id.fab_group)
            scheduleTagLive = fabView.findViewById(R.id.schedule_tag_live)
            findViewById<View>(R.id.top_share_button).setOnClickListener(ShareButtonClickListener(this, 0))
            fabView.setOnClickListener(ScheduleFabClickListener(this, 0))
            setupSchedule(
                this,
                findViewById<TodayScheduleDialog>(R.id.popup),
                todayViewModel,
                com.ramcosta.composedestinations.d(this, 3),
                null
            )
        }
        // ライブタグの表示切り替え
        todayViewModel.scheduleListUseCase()
            .onEach { v ->
                if (v && this@StatsWebActivity::scheduleTagLive.isInitialized) scheduleTagLive.visibility = View.VISIBLE
            }
            .launchIn(this.lifecycleScope)
    }

    /**
     * Back key-up steps through WebView history when possible; otherwise it falls through to the
     * default handling.
     */
    override fun onKeyUp(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (webView.canGoBack()) {
                    webView.goBack()
                    return true
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Replaces the stored intent, clears cookies and loads the new "url" extra with params
     * appended. It does not call pageLoader.onLoad and does not re-evaluate the schedule overlay.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val intent = getIntent()
        if (intent != null) {
            TimeFormatter.clearCookies()
            var url = intent.getStringExtra("url")
            url = UrlUtils.appendParams(url)

            webView.loadUrl(url)
        }
    }

    override fun onPause() {
        super.onPause()
        // The WebView is paused and resumed together with the activity.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
        // Resuming reports the page again, so every return to the screen sends a visit event.
        reportCurrentPage()
    }

    /**
     * Sends a PageVisitEvent with the WebView's current URL and the header title. It does nothing
     * while no URL is loaded, and the title may be empty.
     */
    private fun reportCurrentPage() {
        val currentUrl = webView.url
        if (TextUtils.isEmpty(currentUrl)) {
            return
        }
        val url = Uri.parse(currentUrl)
        val title = titleView.text.toString()
        viewModel.onEvent(StatsWebViewModel.StatsEvent.PageVisitEvent(title, url))
    }

    /**
     * 登録済みハンドラのいずれかに一致する URL を処理する。
     **/
    private class UrlRedirectChain : UrlRedirectHandler {
        /**
         * Order matters: the first handler that matches wins.
         */
        private val handlers: List<RedirectHandler> =
            listOf(
                PageRedirectHandler(),
                LinkRedirectHandler(),
                SchemeRedirectHandler(),
                HostRedirectHandler(),
            )

        override fun handleUrl(
            activity: ComponentActivity,
            url: String?,
        ): Boolean {
            // Null or empty URLs are never handled.
            if (url.isNullOrEmpty()) return false
            for (handler in handlers) {
                // The regex may match anywhere in the URL, or the handler's own matches() can
                // accept it. The handler's result is returned as is, so a false result does not
                // try the handlers that follow.
                if (handler.getRegex().toRegex().containsMatchIn(url) || handler.matches(url)) {
                    Timber.a("use handler: $handler")
                    return handler.handle(activity, url)
                }
            }
            // No handler matched, so routing continues in shouldOverrideUrlLoading.
            return false
        }
    }
}
