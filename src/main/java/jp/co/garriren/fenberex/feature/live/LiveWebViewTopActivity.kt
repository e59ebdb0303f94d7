/*
 * Hosts the live portal top page in a WebView. The page URL arrives as the "url" intent extra:
 * resolveTab maps it to a navigation tab, and loadUrl appends app=android before passing it to the
 * presenter. onCreate wires the status-bar header, the share button, a locked drawer, the
 * view-model observers and the optional Ponta setup, then loads the URL; onNewIntent reloads from
 * the replaced intent. onStart counts targeting-push visits and sets isStarted, which onStop
 * clears again. onResume re-registers the scroll listener that gates pull-to-refresh, and restarts
 * the activity once if a preference flag is set.
 */
package jp.co.garriren.fenberex.feature.live

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import com.fenberex.R
import io.repro.android.Repro
import jp.co.garriren.fenberex.databinding.ActivityLiveWebviewToBinding
import jp.co.garriren.fenberex.feature.common_navigation.NavigationDefaults
import jp.co.garriren.fenberex.feature.common_navigation.NavigationHelper
import jp.co.garriren.fenberex.feature.common_navigation.NavigationTab
import jp.co.garriren.fenberex.feature.common_navigation.PontaNavigation
import jp.co.garriren.fenberex.feature.live.video.LiveWebViewActivity
import jp.co.garriren.fenberex.feature.live.video.VideoViewModel
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.utils.ApplicationVisibilityProvider
import jp.co.garriren.fenberex.legacy.data.TargetingPushLiveUrl
import jp.co.garriren.fenberex.legacy.data.TargetingPushType
import jp.co.garriren.fenberex.core.ui.activity.overrideActivityOpenTransition
import jp.co.garriren.fenberex.feature.ponta.PontaObserver
import jp.co.garriren.fenberex.feature.ponta.PontaViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * ライブトップ画面(WebView)。
 */
class LiveWebViewTopActivity : LiveBaseActivity() {
    private val topViewModel: LiveWebTopViewModel by viewModels()
    private val pontaViewModel: PontaViewModel by viewModels()
    private val videoViewModel: VideoViewModel by viewModels()
    /**
     * Inflated lazily on first access, which happens in onCreate's setContentView, so views must
     * not be touched before that call.
     */
    val binding by lazy { ActivityLiveWebviewToBinding.inflate(layoutInflater) }
    private val presenter by lazy { LiveWebTopWebViewPresenter(this) }
    private lateinit var drawerLayout: DrawerLayout
    private var drawerContainer: FrameLayout? = null
    private lateinit var webHeader: View

    /** URLに対応するタブを返す。該当しない場合はデフォルトのタブ */
    private fun resolveTab(): NavigationTab {
        val targetUrl: String? = intent.getStringExtra(LIVE_PAGE_URL)
        // The first route whose path is a substring of the URL wins, so route order matters when
        // one path contains another. A missing extra makes the comparison null rather than true,
        // so it falls back to defaultTab.
        return LiveTabRoutes.routes.firstOrNull { targetUrl?.contains(it.path) == true }?.tab
            ?: NavigationDefaults.defaultTab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        presenter.onCreate()

        webHeader = findViewById<View>(R.id.header_webview).apply {
            // Sizes the header to the status bar's top inset so it acts as a spacer under the
            // status bar. It returns the insets unconsumed, so later views still receive them.
            setOnApplyWindowInsetsListener { v: View, insets ->
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 0
                params.height =
                    WindowInsetsCompat.toWindowInsetsCompat(insets)
                        .getInsets(WindowInsetsCompat.Type.statusBars()).top
                return@setOnApplyWindowInsetsListener insets
            }
        }

        findViewById<View>(R.id.btn_webview_back).visibility = View.GONE

        findViewById<View>(R.id.img_webview_share).setOnClickListener {
            onShareButtonClick()
        }

        drawerLayout = findViewById(R.id.activity_main_drawer)
        // The drawer stays locked closed, so it cannot be swiped open; the listener below reacts
        // to nothing.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerContainer = findViewById(R.id.activity_main_drawer_container)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerClosed(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
        })

        // Collected only while at least STARTED. For each event, if the app is visible, every app
        // task is scanned for one whose base activity's simple class name (the text after the last
        // dot) is LiveWebViewActivity.
        topViewModel.uiEvents.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach {
                if (application is ApplicationVisibilityProvider &&
                    (application as ApplicationVisibilityProvider).isApplicationVisible()
                ) {
                    val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    am.appTasks.forEach {
                        val activityName =
                            it.taskInfo.baseActivity?.className?.split(".")?.last()
                        if (activityName == "LiveWebViewActivity") {
                            val pageUrl = AppPreferences.getPreferences().getString(
                                "PREF_PICTURE_IN_PICTURE_PAGE_URL",
                                ""
                            )!!
                            // The stored picture-in-picture URL works as a one-shot flag: it is
                            // cleared before launching, so a second matching task or a later event
                            // does not reopen the screen. REORDER_TO_FRONT brings an existing
                            // instance forward instead of stacking a new one.
                            if (pageUrl.isNotEmpty()) {
                                AppPreferences.getPreferences().edit().putString(
                                    "PREF_PICTURE_IN_PICTURE_PAGE_URL",
                                    ""
                                ).apply()
                                val intent = Intent(
                                    this@LiveWebViewTopActivity,
                                    LiveWebViewActivity::class.java
                                )
                                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
            .launchIn(lifecycleScope)

        topViewModel.isScrollToTopRequested.observe(this) {
            // Acts only when a scroll-to-top is requested and the page is not already at the top;
            // the reset then happens after a 2000 ms delay.
            if (it && binding.webView.scrollY > 0) {
                binding.webView.postDelayed(
                    {
                        binding.webView.scrollY = 0
                    },
                    2000L
                )
            }
        }

        // Checked only against the launch intent, so a tab change through onNewIntent does not
        // start Ponta observation.
        if (resolveTab() == PontaNavigation.pontaTab) {
            PontaObserver.observe(this, pontaViewModel)
            pontaViewModel.onEvent(PontaViewModel.Event.Initialize)
        }

        // WebViewにURLを設定
        loadUrl()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Must run before loadUrl, which reads the extra through intent; otherwise the old URL
        // would be loaded again.
        setIntent(intent)

        this.intent?.let {
            loadUrl()
        }

    }

    override fun onPause() {
        super.onPause()

        presenter.terminate()
    }

    override fun onResume() {
        super.onResume()

        presenter.refreshPageIfBallConsumptionDetected()

        binding.webView.onResume()

        binding.swipeRefreshLayout.isRefreshing = false

        // Pull-to-refresh is enabled only while scrollY is 0, so a downward drag inside a scrolled
        // page scrolls the page instead of refreshing. The presenter keeps a reference to this
        // listener.
        val onScrollChangedListener = {
            binding.swipeRefreshLayout.isEnabled = binding.webView.scrollY == 0
        }

        binding.webView.viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
        presenter.onScrollChangedListener = onScrollChangedListener

        // フラグが立っている場合はアニメーションなしで画面を開き直す
        if (AppPreferences.shouldRestartActivity) {
            // The flag is cleared before restarting so the new instance does not restart again;
            // the same intent is reused with no-animation flags and zero transitions.
            AppPreferences.shouldRestartActivity = false
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            finish()
            overrideActivityOpenTransition(0, 0)
            startActivity(intent)
        }
    }

    override fun onStart() {
        super.onStart()

        val path = intent.getStringExtra(LIVE_PAGE_URL)

        path?.let {
            // A URL matching the live targeting-push pattern bumps a per-slug counter, e.g. a
            // stored 2 becomes 3. The counter is saved and sent as a Repro user profile value
            // under the category key. It runs on every onStart, so returning from the background
            // counts again.
            TargetingPushLiveUrl.matches(it)?.let {
                TargetingPushType.Live.apply {
                    val count = getCount(it.slug) + 1
                    Timber.d("Repro : " + count + " | " + it.slug)
                    saveCount(count, it.slug)
                    Repro.setIntUserProfile(getReproKey(it.category), count)
                }
            }

        }

        // true from onStart until onStop, letting the view model know whether the screen is
        // visible.
        topViewModel.isStarted.update { true }
    }



    override fun onStop() {
        super.onStop()

        topViewModel.isStarted.update { false }
    }

    /** ライブ共有 */
    private fun onShareButtonClick() {
        // Runs in lifecycleScope, so the share-link lookup is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            shareWithChooser(presenter.getShareLinkWithoutSignature())
        }
    }

    private fun loadUrl() {
        // The navigation is updated before the URL check, so it still reflects the tab when a
        // missing or empty URL makes the activity finish.
        NavigationHelper.updateNavigation(this, resolveTab())
        // queryパラメータにapp=androidを付与したURLを設定
        val targetUrl: String = intent.getStringExtra(LIVE_PAGE_URL)?.takeIf { it.isNotEmpty() } ?: return finish()
        val modifiedUrl = Uri.parse(targetUrl).buildUpon()
            .appendQueryParameter("app", "android") // queryパラメータを追加
            .build()
            .toString()
        presenter.loadUrl(modifiedUrl)
    }



    companion object {
        /**
         * Extra key shared by the intent builders, resolveTab, onStart and loadUrl.
         */
        const val LIVE_PAGE_URL = "url"

        /**
         * 指定されたWebページ遷移を行うIntentを作成します。
         * @param context 呼び出し元のコンテキスト
         * @param url スマホの中でのパス含むURL (https://domain/path/of/web/page)
         */
        fun createUrlIntent(
            context: Context,
            url: String
        ): Intent =
            Intent(context, LiveWebViewTopActivity::class.java).putExtra(LIVE_PAGE_URL, url)

        /**
         * 指定された[tab]のタブ遷移を行うIntentを作成します。
         * @param context 呼び出し元のコンテキスト
         */
        fun createTabIntent(
            context: Activity,
            tab: NavigationTab
        ): Intent {
            val path = LiveTabRoutes.routes.first { it.tab == tab }.path

            return createUrlIntent(context, "https://live-portal.example$path")
        }
    }
}
