/*
 * Hosts the zapping video screen and owns its background music player. onCreate reads the launch
 * param to seed the view model's playback state and playlist selection, then inflates the schedule
 * overlay and wires the toolbar, drawer and buttons. It also starts lifecycle-scoped collectors
 * for back handling, login state, view-model events, loading-driven BGM state, the playlist fetch
 * and the live schedule tag. BgmStateCollector and ZappingVideoEventCollector reach back into the
 * activity through its public bgmPlayer, zappingViewModel and visibility setters. Share and
 * show-more URLs arrive through handler callbacks, and both onNewIntent and onResume can relaunch
 * the screen without a transition animation.
 */
package jp.co.garriren.fenberex.feature.zappingvideo

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.fenberex.R
import jp.co.garriren.fenberex.feature.accountsetting.AccountSettingActivity
import jp.co.garriren.fenberex.feature.newsignuplogin.NewSignUpLoginActivity
import jp.co.garriren.fenberex.feature.schedule.ScheduleOfTodayViewModel
import jp.co.garriren.fenberex.feature.schedule.setupSchedule
import jp.co.garriren.fenberex.feature.zappingvideo.item.ZappingVideoActivityParam
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.settings.SettingActivity
import jp.co.garriren.fenberex.legacy.sidemenu.SideMenuFragment
import jp.co.garriren.fenberex.legacy.sidemenu.SideMenuListener
import jp.co.garriren.fenberex.legacy.view.MainToolbar
import jp.co.garriren.fenberex.core.bgm.BgmPlayer
import jp.co.garriren.fenberex.core.bgm.BgmLifecycleObserver
import jp.co.garriren.fenberex.core.bgm.BgmPreparedListener
import jp.co.garriren.fenberex.core.bgm.BgmErrorListener
import jp.co.garriren.fenberex.core.ui.activity.ActivityTransitions
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewEvents
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class ZappingVideoActivity : BaseActivity(), ToolbarVisibility, SideMenuListener,
    ShareLinkHandler, ShowUrlHandler {

    /**
     * Public so ZappingVideoEventCollector can read the playlists and BgmStateCollector-driven
     * flows can be collected from the same instance.
     */
    val zappingViewModel by viewModels<ZappingVideoViewModel>()

    private val scheduleViewModel by viewModels<ScheduleOfTodayViewModel>()

    private lateinit var scheduleButton: View
    private lateinit var scheduleTagLive: View
    private lateinit var shareButton: View
    private lateinit var zappingAppBar: AppBarLayout

    private lateinit var mainToolbar: MainToolbar

    private lateinit var drawerLayout: DrawerLayout

    private lateinit var drawerFrame: FrameLayout

    private lateinit var shiratamtaTopMargin: View

    private lateinit var showMoreButton: View

    /**
     * Built at construction time with BGM enabled and a looping MediaPlayer, and public so both
     * collectors can drive it. onDestroy releases the MediaPlayer and sets it to null, so every
     * later access must go through a null-safe call.
     */
    val bgmPlayer = BgmPlayer().apply {
        bgmEnabled = true
        mediaPlayer = MediaPlayer().apply {
            isLooping = true
            setVolume(60.toFloat(), 60.toFloat())
            setOnPreparedListener(BgmPreparedListener())
            setOnErrorListener(BgmErrorListener())
        }
    }
    /**
     * Receives the activity itself and is registered on the lifecycle in onCreate, after bgmPlayer
     * already exists.
     */
    private val bgmLifecycleObserver: BgmLifecycleObserver = BgmLifecycleObserver(this)

    /**
     * Holds a default until setShareLink replaces it, and the toolbar share icon reads whatever
     * value is current at click time.
     */
    private var shareLink: String = "https://www.sports-portal.example/"
    private var showMoreUrl: String = "https://www.sports-portal.example/"
    /**
     * Starts disabled so back behaves normally. The schedule state collector enables it only while
     * the schedule dialog is open, so a back press then closes the schedule instead of leaving the
     * screen.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            scheduleViewModel.closeSchedule()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zapping_video)

        zappingAppBar = findViewById(R.id.zapping_appBar)

        onBackPressedDispatcher.addCallback(onBackPressedCallback = backPressedCallback)
        // Keeps the callback's enabled flag equal to dialogState.isOpenState. This collection runs
        // in lifecycleScope with no lifecycle gating, so it lasts for the whole activity lifetime.
        scheduleViewModel.state.onEach { backPressedCallback.isEnabled = it.dialogState.isOpenState }.launchIn(lifecycleScope)
        // Without a param, isPlayingImage is false and the thumbnail URL is empty. getParam
        // deserializes the extra on every call, so it runs twice here.
        zappingViewModel.playbackState = PlaybackState(
            isPlayingImage = getParam()?.hasThumbnailUrl ?: false,
            beforeSeekThumbnailUrl = getParam()?.thumbnailUrl ?: ""
        )
        // Selection is only set when a param was passed, and started is reset first so the view
        // model treats this as a fresh start at that playlist and video.
        getParam()?.let { param ->
            Timber.d("setInitialPosition ${param.playlistId} ${param.videoId}")
            zappingViewModel.started = false
            zappingViewModel.selection = PlaylistSelection(param.playlistId, param.videoId)
        }
        // The schedule layout is attached directly to the root content view, layered over the
        // activity layout. This happens before the id lookups below, so ids that live in either
        // layout resolve.
        LayoutInflater.from(this).inflate(
            R.layout.schedule_view,
            findViewById(android.R.id.content),
            true
        )

        showMoreButton = findViewById(R.id.top_show_more_button)
        showMoreButton.visibility = View.VISIBLE

        shiratamtaTopMargin = findViewById(R.id.shiratama_margin_top)
        shiratamtaTopMargin.visibility = View.VISIBLE

        scheduleButton = findViewById(R.id.fab)
        // The live tag is looked up inside the schedule button, so it is a child of that view.
        scheduleTagLive = scheduleButton.findViewById(R.id.schedule_tag_live)
        shareButton = findViewById(R.id.top_share_button)

        showMoreButton.setOnClickListener { openShowMore() }
        shareButton.setOnClickListener { openShare() }
        scheduleButton.setOnClickListener { openSchedule() }

        setupSchedule(
            this,
            findViewById(R.id.popup),
            scheduleViewModel,
            { closeSchedule() }, { imeDone() })

        // Clearing translucent status and making the status bar transparent with layout-fullscreen
        // lets content draw behind the status bar.
        val w = window
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        w.statusBarColor = Color.TRANSPARENT

        lifecycle.addObserver(bgmLifecycleObserver)
        // commitAllowingStateLoss does not throw if the state has already been saved, at the price
        // of losing this transaction on restore.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.activity_main_drawer_container, SideMenuFragment(), "SideMenuFragment"
            )
            .commitAllowingStateLoss()
        mainToolbar = findViewById(R.id.zapping_toolbar)
        mainToolbar.setOnMainToolbarClickListener(object : MainToolbar.OnMainToolbarClickListener {
            override fun onRightIconClicked(view: View) {
                // nop
            }

            override fun onMainMenuButtonClicked() {
                openDrawer()
            }

            override fun onShareIconClicked(view: View) {
                val shareService = ShareService()
                shareService.openShareDialog(
                    this@ZappingVideoActivity,
                    shareLink
                )
            }

            override fun onRightIconClicked(view: View, appliesTargetFilter: Boolean) {
                // nop
            }
        })
        drawerLayout = findViewById(R.id.activity_main_drawer)
        // Locked closed, so swiping cannot open the drawer; it opens only through the menu button
        // via openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerFrame = findViewById(R.id.activity_main_drawer_container)
        val drawerListener = DrawerStateListener(this)
        drawerLayout.addDrawerListener(drawerListener)

        // The right icon is updated only while the activity is at least STARTED; emissions while
        // stopped wait until it is started again.
        zappingViewModel.loginStateFlow.flowWithLifecycle(
            lifecycle,
            Lifecycle.State.STARTED
        ).onEach {
            mainToolbar.setRightIconVisible(it.isLogin)
        }.launchIn(lifecycleScope)

        // A new event collector is created for each event, so the collector keeps no state between
        // events.
        lifecycleScope.launchWhenCreated {
            zappingViewModel.eventFlow.collect {
                ZappingVideoEventCollector(this@ZappingVideoActivity).emit(it)
            }
        }

        // Each loading value becomes the BGM enabled flag: true resumes the music and false pauses
        // it.
        lifecycleScope.launchWhenCreated {
            zappingViewModel.loading.collect {
                BgmStateCollector(this@ZappingVideoActivity).emit(it)
            }
        }

        lifecycleScope.launchWhenCreated {
            // Cancellation is rethrown; timeouts and other errors become a failed result
            val result: Result<Unit> = coroutineScope {
                try {
                    zappingViewModel.fetchAllPlaylistItems()
                    Result.success(Unit)
                } catch (e: TimeoutCancellationException) {
                    Result.failure(e)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            }

            // The result is only logged; failure produces no user-facing action here.
            Timber.d("getVideos success: ${result.isSuccess}")
        }

        // Unlike the side menu, this uses a plain commit, which throws if it runs after state has
        // been saved.
        val zappingBiDirectionalScrollFragment = ZappingBiDirectionalScrollFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_layout, zappingBiDirectionalScrollFragment)
        transaction.commit()
        // The live tag is only ever made visible here; a false value leaves it as it was.
        scheduleViewModel.scheduleListUseCase.invoke().onEach {
            if (it) {
                scheduleTagLive.visibility = View.VISIBLE
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * All four overlay controls switch together, and GONE also removes them from layout so they
     * take no space.
     */
    fun setControlsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        showMoreButton.visibility = visibility
        shiratamtaTopMargin.visibility = visibility
        scheduleButton.visibility = visibility
        shareButton.visibility = visibility
    }

    /**
     * super runs first, then the player is released and nulled so any later pause or resume calls
     * through ?. do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        bgmPlayer.mediaPlayer?.release()
        bgmPlayer.mediaPlayer = null
    }

    /**
     * API 33 and above use the typed overload; older versions use the deprecated call with a safe
     * cast. Both return null when the extra is missing or has a different type.
     */
    private fun getParam(): ZappingVideoActivityParam? {
        return if (Build.VERSION.SDK_INT < 33) {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("param") as? ZappingVideoActivityParam
        } else {
            intent.getSerializableExtra(
                "param",
                ZappingVideoActivityParam::class.java
            )
        }
    }

    /**
     * A null negative listener means Cancel only dismisses the dialog.
     */
    override fun showLogoutDialog() {
        AlertDialog.Builder(
            this
        )
            .setTitle(R.string.dialog_logout_title)
            .setMessage(R.string.dialog_logout_message)
            .setPositiveButton(
                R.string.dialog_button_positive,
                LogoutConfirmListener(this)
            )
            .setNegativeButton(
                R.string.dialog_button_negative,
                null
            )
            .show()
    }

    override fun openSettings() {
        val settingIntent = Intent(this, SettingActivity::class.java)
        settingIntent.putExtra("typeSetting", 0)
        startActivity(settingIntent)
    }

    override fun setToolbarVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        Timber.d("toolbar isVisible: $visible")
        zappingAppBar.visibility = visibility
    }

    override fun setShareLink(shareLink: String) {
        this.shareLink = shareLink
    }

    override fun setShowMoreUrl(showMoreUrl: String) {
        this.showMoreUrl = showMoreUrl
    }

    override fun openSignUp() {
        startActivity(Intent(this, NewSignUpLoginActivity::class.java))
    }

    override fun openAccountSettings() {
        startActivity(Intent(this, AccountSettingActivity::class.java))
    }

    /**
     * Closing is skipped when the drawer frame is not open.
     */
    override fun closeDrawer() {
        if (drawerLayout.isDrawerOpen(drawerFrame)) {
            drawerLayout.closeDrawer(drawerFrame)
        }
    }

    /**
     * The "param" key here must match the one getParam reads, or the relaunched activity starts
     * without a selection.
     */
    object IntentFactory {
        fun createIntent(context: Context, param: ZappingVideoActivityParam): Intent {
            return Intent(context, ZappingVideoActivity::class.java).putExtra("param", param)
        }
    }

    /**
     * setIntent comes first so getParam reads the new extras. With a param, this instance finishes
     * and starts a fresh one with no transition. Without a param, only the stored intent changes.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        getParam()?.let { param ->
            finish()
            startActivity(IntentFactory.createIntent(this, param))
            ActivityTransitions.overrideTransition(this, 0, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Relaunch the activity without animation when a reload was requested
        if (AppPreferences.needsReload) {
            AppPreferences.needsReload = false
            // This is the same intent object, so adding the no-animation flag also changes the
            // current intent.
            val newIntent = intent
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.activity_main_drawer_container,
                    SideMenuFragment(),
                    "SideMenuFragment"
                )
                .commit()
            ActivityTransitions.overrideTransition(this, 0, 0)
            startActivity(newIntent)
        }
        // Runs on every resume, so the right icon reflects changes made on other screens.
        mainToolbar.refreshRightIcon()

        // Tracked on every resume, including returns from other screens, not only on first
        // creation.
        zappingViewModel.screenViewTracker.track(ScreenViewEvents.ZappingVideo)
    }
}
