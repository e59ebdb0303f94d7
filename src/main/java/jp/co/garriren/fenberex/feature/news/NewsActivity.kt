/*
 * Hosts the main news screen: it builds the toolbar, bottom navigation, side drawer, top fragment
 * and an overlaid today-schedule popup, then reacts to intent extras and ViewModel flows. onCreate
 * wires everything in a fixed order, because the fab and popup views exist only after
 * schedule_view has been inflated into the content root. Launch intents carry an integer "ACTION"
 * extra that handleActionIntent maps to another activity, and a "SHOW_POPUP" extra that opens the
 * schedule popup after a delay. NewsViewModel drives review prompts, toolbar state and
 * picture-in-picture return, while ScheduleOfTodayViewModel drives the popup, the back handling
 * and the live tag.
 */
package jp.co.garriren.fenberex.feature.news

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.fenberex.R
import com.fenberex.feature.notification.NotificationPermissionHelper
import io.repro.android.Repro
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import javax.inject.Inject
import jp.co.garriren.fenberex.core.ui.activity.ActivityTransitions
import jp.co.garriren.fenberex.feature.accountsetting.AccountSettingActivity
import jp.co.garriren.fenberex.feature.admob.Admob
import jp.co.garriren.fenberex.feature.anyteam.AnyTeamInitializer
import jp.co.garriren.fenberex.feature.anyteam.AnyTeamViewModel
import jp.co.garriren.fenberex.feature.article.ArticleActivity
import jp.co.garriren.fenberex.feature.category.CategoryWebViewActivity
import jp.co.garriren.fenberex.feature.common_navigation.ChangeTabNavigation
import jp.co.garriren.fenberex.feature.common_navigation.JsonNavigationDestination
import jp.co.garriren.fenberex.feature.common_navigation.NavigationDefaults
import jp.co.garriren.fenberex.feature.common_navigation.NavigationHelper
import jp.co.garriren.fenberex.feature.live.LiveNavigationExtensions
import jp.co.garriren.fenberex.feature.live.LiveWebViewTopActivity
import jp.co.garriren.fenberex.feature.live.video.LiveWebViewActivity
import jp.co.garriren.fenberex.feature.navigation.LoginNavigator
import jp.co.garriren.fenberex.feature.schedule.ScheduleCardItem
import jp.co.garriren.fenberex.feature.schedule.ScheduleOfTodayViewModel
import jp.co.garriren.fenberex.feature.schedule.setupTodaySchedule
import jp.co.garriren.fenberex.feature.schedule.ui.TodayScheduleDialog
import jp.co.garriren.fenberex.feature.stats.StatsActivity
import jp.co.garriren.fenberex.feature.stats.StatsUrlIntents
import jp.co.garriren.fenberex.feature.top.TopFragment
import jp.co.garriren.fenberex.feature.top.TopViewModel
import jp.co.garriren.fenberex.feature.vk.VkNavigator
import jp.co.garriren.fenberex.feature.web.WebviewActivity
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.auidlog.AuIdLogCallback
import jp.co.garriren.fenberex.legacy.data.LiveConfig
import jp.co.garriren.fenberex.legacy.itf.OnFullScreenVideoWebViewListener
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.promotion.event.Event
import jp.co.garriren.fenberex.legacy.redirect.handler.RedirectHandler
import jp.co.garriren.fenberex.legacy.settings.SettingActivity
import jp.co.garriren.fenberex.legacy.sidemenu.SideMenuFragment
import jp.co.garriren.fenberex.legacy.sidemenu.SideMenuListener
import jp.co.garriren.fenberex.legacy.utils.ApplicationVisibilityProvider
import jp.co.garriren.fenberex.legacy.utils.SelectedTabProvider
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import jp.co.garriren.fenberex.legacy.view.MainToolbar
import jp.co.vk.ui.VkTopActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

class NewsActivity : BaseActivity(), OnFullScreenVideoWebViewListener, SideMenuListener {

    private var drawerLayout: DrawerLayout? = null
    private var drawerContainer: FrameLayout? = null
    private var toolbar: MainToolbar? = null
    private val notificationPermissionHelper = NotificationPermissionHelper(this)
    private val newsViewModel: NewsViewModel by viewModels()
    private val scheduleViewModel: ScheduleOfTodayViewModel by viewModels()
    private val topViewModel: TopViewModel by viewModels()
    private val anyTeamViewModel :AnyTeamViewModel by viewModels()
    private var fabGroup: View? = null
    private var liveTag: View? = null

    @Inject
    lateinit var loginNavigator: LoginNavigator

    /**
     * Starts disabled and is switched on only while the schedule dialog reports an open state, so
     * Back closes the schedule first and otherwise falls through to the default handling.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            scheduleViewModel.closeSchedule()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)

        Timber.d("addCallback - onBackToCategoryTopCallback")
        onBackPressedDispatcher.addCallback(backCallback)
        // Keeps backCallback.isEnabled equal to the dialog's open state on every emission of the
        // schedule state.
        scheduleViewModel.state.onEach { backCallback.isEnabled = it.dialogState.isOpenState }.launchIn(lifecycleScope)

        //Admob
        Admob(this).run {
            // Built with no test devices or geography set, so the consent request uses the default
            // settings.
            val debugSettings: ConsentDebugSettings = ConsentDebugSettings.Builder(this@NewsActivity)
                .build()
            val params = ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .build()
            val consentInformation = consentInformation
            // Asynchronous; the success lambda checks canRequestAds again because consent may have
            // changed. Failures are ignored, leaving any ads setup to the synchronous check below.
            consentInformation.requestConsentInfoUpdate(
                this@NewsActivity,
                params,
                {
                    if (consentInformation.canRequestAds()) {
                        initializeAdmobSdk()
                    }
                },
                {
                    // Handle the error.
                }
            )

            // Check if you can initialize the Google Mobile Ads SDK in parallel
            // while checking for new consent information. Consent obtained in
            // the previous session can be used to request ads.
            if (consentInformation.canRequestAds()) {
                initializeAdmobSdk()
            }
        }

        // main toolbar
        toolbar = findViewById(R.id.main_toolbar)
        toolbar?.setOnMainToolbarClickListener(MainToolbarListener(this))

        //Bottom App Bar
        val defaults = NavigationDefaults.defaults
        // Marks the defaults tab as current. Reselecting that tab only logs, and the logout lambda
        // reuses this activity's confirmation dialog.
        NavigationHelper.setupBottomNavigation(
            this,
            defaults,
            { showLogoutDialog() },
            mapOf(defaults to { Timber.d("Already on $defaults tab") })
        )


        drawerLayout = findViewById(R.id.activity_main_drawer)
        drawerContainer = findViewById(R.id.activity_main_drawer_container)

        drawerLayout?.addDrawerListener(DrawerListener(this))

        // Fragments are added only on a fresh start, because after recreation the FragmentManager
        // restores them and a second replace would create duplicates.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, TopFragment())
                .commit()
        }

        // add schedule_view
        LayoutInflater.from(this)
            .inflate(
                R.layout.schedule_view,
                findViewById<ViewGroup>(android.R.id.content),
                true
            )


        // These lookups must follow the inflate above: fab_group, fab and popup belong to
        // schedule_view, which is attached on top of android.R.id.content.
        fabGroup = findViewById(R.id.fab_group)

        // add schedule_view END

        //set fab tag and listeners
        val fab = findViewById<View>(R.id.fab)

        liveTag = fab.findViewById<View>(R.id.schedule_tag_live)
        findViewById<View?>(R.id.top_share_button)
            .setOnClickListener(ShareClickListener(this))
        // The fab always opens the schedule popup, passing true. Intent-driven opening in
        // handleShowSchedulePopup passes false.
        fab.setOnClickListener { scheduleViewModel.showPopup(this, true) }

        // Tapping a schedule card opens its live page with no tracking action. The second callback
        // switches the bottom navigation to the Schedule destination.
        setupTodaySchedule(
            this,
            findViewById<TodayScheduleDialog>(R.id.popup),
            scheduleViewModel,
            { item, position -> onPositionClick(item, position, null as String?) },
            { onNavigateScheduleTab() }
        )

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_main_drawer_container, SideMenuFragment(), "SideMenuFragment")
                .commit()
        }

        // Two log paths run on every creation: the ViewModel's bulk send, then the local
        // auidlog.txt upload in sendAuIdLog.
        newsViewModel.requestSendAllAuIdLog()

        sendAuIdLog()

        // Runs for the launch intent on a fresh start here and for later intents in onNewIntent.
        if (savedInstanceState == null) {
            handleActionIntent(intent)
        }
        // Unlike the action handling above, this also runs after recreation, because getIntent
        // still returns the original launch intent.
        handleShowSchedulePopup(intent)

        //com.google.android.play.core.review.ReviewManager
        newsViewModel.events.onEach { event ->
            when (event) {
                NewsViewModel.Event.RequestReview -> {
                    // The review flow is requested only when the ViewModel emits RequestReview.
                    // The dialog is launched only if the request task succeeds, and any failure is
                    // dropped.
                    val reviewManager = ReviewManagerFactory.create(this)
                    reviewManager.requestReviewFlow()
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                reviewManager.launchReviewFlow(this, task.result)
                            }
                        }
                }
            }
        }.launchIn(lifecycleScope)


        //com.google.android.play.core.review.ReviewManager END
        newsViewModel.screenState.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).onEach { state ->
            toolbar?.setRightIconVisible(state.showUpdates ?: false)

            //PIP End Active from top
            val isInPictureInPictureMode = if (application is ApplicationVisibilityProvider) {
                (application as ApplicationVisibilityProvider).isPictureInPictureActive()
            } else {
                false
            }
            if(isInPictureInPictureMode) {
                // When the application reports picture-in-picture as active, it looks for a task
                // whose base activity's simple class name is LiveWebViewActivity. For
                // "a.b.LiveWebViewActivity", split and lastOrNull give "LiveWebViewActivity".
                val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                activityManager.appTasks.forEach {
                    var baseActivity = it.taskInfo.baseActivity?.className?.split(".")?.lastOrNull()
                    if (baseActivity == "LiveWebViewActivity") {
                        // The stored page URL acts as a one-shot flag: it is cleared before
                        // LiveWebViewActivity is reordered to the front, so later emissions do not
                        // relaunch it.
                        val url = AppPreferences.getPreferences().getString("PREF_PICTURE_IN_PICTURE_PAGE_URL", "")!!
                        if (url.isNotEmpty()) {
                            AppPreferences.getPreferences().edit().putString("PREF_PICTURE_IN_PICTURE_PAGE_URL", "").apply()
                            val intent = Intent(this, LiveWebViewActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        }
                    }
                }
            }

            // Every emission reports the default tab to the application, regardless of the state's
            // contents.
            val selectedTab = NavigationDefaults.defaults

            if (application is SelectedTabProvider) {
                (application as SelectedTabProvider).setSelectedTab(selectedTab)
            }

        }.launchIn(lifecycleScope)

        //SchedulePopup
        scheduleViewModel.scheduleListUseCase().onEach { tab ->
            if (tab) {
                // This code only ever sets the live tag visible. A false emission leaves whatever
                // visibility it already has.
                liveTag!!.visibility = View.VISIBLE
            }
        }.launchIn(lifecycleScope)
        // Called after the collectors above are attached, so the results of this fetch reach the
        // live tag and popup.
        scheduleViewModel.fetch()

        //Fetch AnyTeam Data
        AnyTeamInitializer.init(this, anyTeamViewModel)

        notificationPermissionHelper.requestPermission()

    }

    /**
     * The new intent is handled before setIntent, so both handlers read the parameter directly.
     * Later getIntent calls, such as in handleSideMenuRestart, see the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.d("onNewIntent")
        handleActionIntent(intent)
        handleShowSchedulePopup(intent)
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        toolbar?.refreshRightIcon()
        // When a side-menu restart fires, the activity relaunches itself, and the in-app message
        // hook is skipped for this resume.
        if (handleSideMenuRestart()) {
            return
        }
        Repro.enableInAppMessagesOnForegroundTransition(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared API client's use-case cache whenever this activity is destroyed,
        // including on configuration-change recreation.
        Client.getInstance().useCase.cache.evictAll()
    }

    override fun onStart() {
        super.onStart()
        // Records in shared preferences that the top screen was reached, on every start.
        AppPreferences.getPreferences().edit()
            .putBoolean("wentTopFromNavigation", true).apply()
        newsViewModel.setScreenVisible(true)
    }

    // トップから移動してしまうとき
    override fun onStop() {
        super.onStop()
        newsViewModel.setScreenVisible(false)
    }
    /**
     * Forces landscape, hides the drawer layout and replaces the whole content view with the video
     * view at MATCH_PARENT (-1) in both dimensions. Nothing happens if the drawer layout was never
     * found.
     */
    override fun onFullScreenVideoWebView(view: View) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        if (drawerLayout != null) {
            drawerLayout!!.visibility = View.INVISIBLE
            view.layoutParams = FrameLayout.LayoutParams(-1, -1)
            setContentView(view)
        }
    }

    @SuppressLint("GestureBackNavigation")
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = when (keyCode) {
        KeyEvent.KEYCODE_MENU -> {
            this.toggleDrawer()
            true
        }
        KeyEvent.KEYCODE_BACK -> {
            // Back is consumed only when the drawer is open, and it closes the drawer. Otherwise
            // the key goes to the default handling and the back callback.
            if (this.drawerLayout!!.isDrawerOpen(this.drawerContainer!!)) {
                this.closeDrawer()
                true
            } else {
                super.onKeyUp(keyCode, event)
            }
        }
        else -> super.onKeyUp(keyCode, event)
    }

    /**
     * Runs only for a logged-in user ID. A missing auidlog.txt leaves log as "" and nothing is
     * posted.
     */
    private fun sendAuIdLog() {
        val userId = AppPreferences.getUserId()
        if (!userId.isNullOrEmpty()) {
            val gson = TimeFormatter.gson

            var log: String? = ""
            try {
                val inputStream = this.openFileInput("auidlog.txt")
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                val stringBuilder = StringBuilder()
                var lines: String? = null
                // Lines are concatenated without separators, so a file with lines "{a}," and
                // "{b}," yields "{a},{b},".
                bufferedReader.use {
                    while (true) {
                        try {
                            if (bufferedReader.readLine().also { lines = it } == null) break
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                        }
                        stringBuilder.append(lines)
                    }
                }
                log = stringBuilder.toString()
            } catch (fe: FileNotFoundException) {
                fe.printStackTrace()
            }

            var logStr = ""
            if (log!!.isNotEmpty()) {
                // Drops the final character and wraps the rest in brackets, so "{a},{b}," becomes
                // "[{a},{b}]" before it is posted with the user ID.
                logStr = log.substring(0, log.length - 1)
                logStr = "[$logStr]"
            }

            if (!logStr.isNullOrEmpty()) {
                Client.getApiV3().postAuIdLog(userId, logStr).enqueue(AuIdLogCallback(this))
            }
        }
    }

    private fun toggleDrawer() {
        // Opening the drawer also notifies the promotion Event singleton. Closing goes through
        // closeDrawer, which sends no notification.
        if (this.drawerLayout!!.isDrawerOpen(this.drawerContainer!!)) {
            this.closeDrawer()
        } else {
            this.drawerLayout!!.openDrawer(this.drawerContainer!!)
            Event.getInstance().notifyDrawerOpened()
        }
    }

    /**
     * The positive button is handled by ScheduleDialogListener. The negative button has no
     * listener, so it only dismisses the dialog.
     */
    override fun showLogoutDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_logout_title)
            .setMessage(R.string.dialog_logout_message)
            .setPositiveButton(R.string.dialog_button_positive, ScheduleDialogListener(this))
            .setNegativeButton(R.string.dialog_button_negative,null)
            .show()
    }

    override fun openSettings() {
        val intent = Intent(this, SettingActivity::class.java)
        // Opens SettingActivity with typeSetting set to 0.
        intent.putExtra("typeSetting", 0)
        startActivity(intent)
    }
    override fun openLogin() = loginNavigator.navigate()
    override fun openAccountSettings() {
        startActivity(Intent(this, AccountSettingActivity::class.java))
    }
    override fun closeDrawer() {
        // Safe to call before the views are found, because it returns when drawerLayout is null
        // and closes only an open drawer.
        if (this.drawerLayout != null && this.drawerLayout!!.isDrawerOpen(this.drawerContainer!!)) {
            this.drawerLayout!!.closeDrawer(this.drawerContainer!!)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled, by checking the side-menu restart flag. Other results
        // are ignored.
        when (requestCode) {
            1 -> {
                handleSideMenuRestart()
            }
        }
    }

    /**
     * Consumes the sideMenuRestart preference flag. It replaces the side-menu fragment and
     * restarts this activity with its current intent, tagged ACTION 257 and no animation. ACTION
     * 257 only scrolls the top list to the top. It returns true when a restart was started.
     */
    private fun handleSideMenuRestart() :Boolean {
        if (AppPreferences.sideMenuRestart) {
            AppPreferences.sideMenuRestart = false
            val i = intent
            i.putExtra("ACTION", 257)
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                .replace(R.id.activity_main_drawer_container, SideMenuFragment(), "SideMenuFragment")
                .commit()
            ActivityTransitions.overridePendingTransition(this, 0, 0)
            startActivity(i)
            return true
        }
        return false
    }

    // Opens the screen requested by the "ACTION" extra of the intent.
    private fun handleActionIntent(intent: Intent?) {
        intent ?: return
        // A missing extra reads as 0, which falls into the empty else branch, so plain launches do
        // nothing here.
        val action = intent.getIntExtra("ACTION", 0)
        when (action) {
            // Scrolls the top list up, then opens the login screen.
            263 -> { topViewModel.scrollToTop(); loginNavigator.navigate() }

            257 -> { topViewModel.scrollToTop() }

            272 -> startActivity(VkTopActivity.createIntentById(this, intent.getStringExtra("EXTRA_ACTION_ID")))
            273 -> startActivity(VkTopActivity.createLocalIntent(this, intent.getStringExtra("EXTRA_ACTION_ID")))
            268 -> {
                val ep = intent.getStringExtra("archive_endpoint")
                val lid = intent.getStringExtra("vk_local_id")
                // The archive screen opens only when both extras are present. Otherwise the action
                // is ignored silently.
                if (ep != null && lid != null) startActivity(VkTopActivity.createArchiveIntent(this, ep, lid))
            }

            264 -> {
                val articleId = intent.getStringExtra("EXTRA_ACTION_ID")
                Timber.d("Show Article: %s", articleId)

                // The article ID must parse as a Long. Text such as "abc" is only logged as
                // invalid, and a missing ID does nothing.
                articleId?.let { id ->
                    id.toLongOrNull()?.let { articleID ->
                        startActivity(ArticleActivity.IntentFactory.createIntent(this, articleID))
                    } ?: Timber.w("invalid Article ID: $id")
                }
            }
            258 -> {
                // Returns without navigating when no URL extra is present.
                val url = intent.getStringExtra("EXTRA_ACTION_ID") ?: return
                startActivity(ArticleActivity.IntentFactory.createUrlIntent(this, url))
            }
            265 -> {
                val url = intent.getStringExtra("WEB_PAGE_URL")
                startActivity(WebviewActivity.newIntent(this, url))
            }
            266 -> {
                val statsUrl = intent.getStringExtra("STATS_URL")
                // The last path segment decides the target. ".../games/12345" gives "12345", which
                // is numeric, so StatsActivity gets it as the game code. Any other or missing URL
                // goes to the URL-based stats screen, with a null Uri when STATS_URL is absent.
                val pathSegment = statsUrl?.let { Uri.parse(statsUrl) }?.pathSegments?.lastOrNull() ?: ""
                if (pathSegment.isNotEmpty() && pathSegment.toIntOrNull() != null) {
                    val intent = Intent(this, StatsActivity::class.java)
                    intent.putExtra("KEY_GAME_CODE", pathSegment)
                    startActivity(intent)
                } else {
                    startActivity(StatsUrlIntents.createIntent(this, statsUrl?.let { Uri.parse(it) }))
                }
            }

            278 -> {
                val url = intent.getStringExtra("WEB_PAGE_URL") ?: return
                // Missing or empty URLs are ignored. The LiveConfig open-URL pattern is tested
                // before the live-URL pattern, and a URL matching neither opens nothing.
                if (url.isEmpty()) { return }
                when {
                    LiveConfig.openUrlMatches(url) ->
                        startActivity(LiveWebViewTopActivity.IntentFactory.createUrlIntent(this, url))
                    LiveConfig.openLiveUrlMatches(url) ->
                        startActivity(LiveWebViewActivity.IntentFactory.newIntent(this, url))
                }
            }

            269 -> RedirectHandler().open(this, "https://portal.example/signup/")
            270 -> {
                // Returns when the URL extra is missing and passes it to the category web view as
                // "show_url".
                val url = intent.getStringExtra("WEB_PAGE_URL")?:return
                startActivity(Intent(this, CategoryWebViewActivity::class.java).putExtra("show_url", url))
            }

            267 -> {
                val videoUrl = intent.getStringExtra("EXTRA_ACTION_ID")
                Timber.d("navigate: url=$videoUrl")
                // Any exception thrown while navigating to the video URL, including with a null
                // Uri, falls back to the VK top screen with no ID.
                try {
                    VkNavigator.navigate(this, videoUrl?.let { Uri.parse(it) })
                } catch (e: Exception) {
                    startActivity(VkTopActivity.createIntent(this, null))
                }
            }
            else -> {}
        }
    }

    /**
     * Does nothing unless SHOW_POPUP is present and true. It then waits one second on the
     * lifecycle scope and shows the popup only if the activity is not finishing. The popup
     * optionally scrolls to the first live card.
     */
    private fun handleShowSchedulePopup(intent: Intent?) {
        intent ?: return
        if (intent.hasExtra("SHOW_POPUP").not()) return
        if (intent.getBooleanExtra("SHOW_POPUP", false)) {
            lifecycleScope.launch {
                delay(1000)
                if (!isFinishing) {
                    scheduleViewModel.showPopup(this@NewsActivity, false)
                    if (intent.getBooleanExtra("SCROLL_TO_TODAY_SCHEDULE_SECTION", false)) {
                        scheduleViewModel.scrollToFirstLiveCard()
                    }
                }
            }
        }
    }

    private fun onPositionClick(item: ScheduleCardItem, position: Int, trackingAction: String?) {
        var url = item.bsLiveUrl
        if (!URLUtil.isNetworkUrl(url)) url = "https://$url"
        val uri = Uri.parse(url)

        val context = this
        context.startActivity(LiveNavigationExtensions.createLiveNavigationIntent(context, uri, "?from=fabtoast&screen=$trackingAction&position=$position"))
        // Hides the popup after starting the live screen, so returning to this activity shows the
        // schedule closed.
        scheduleViewModel.hidePopup()
    }

    private fun onNavigateScheduleTab() {
        // Sends a tab change to the Schedule destination through NewsViewModel instead of starting
        // an activity.
        newsViewModel.just(ChangeTabNavigation(JsonNavigationDestination.Schedule))
    }

    companion object {
        /**
         * Builds the launch intent read by handleShowSchedulePopup. scrollToTodayScheduleSection
         * has an effect only when showPopup is true.
         */
        fun createIntent(context: Context, showPopup: Boolean, scrollToTodayScheduleSection: Boolean): Intent =
            Intent(context, NewsActivity::class.java)
                .putExtra("SHOW_POPUP", showPopup)
                .putExtra("SCROLL_TO_TODAY_SCHEDULE_SECTION", scrollToTodayScheduleSection)
    }
}
