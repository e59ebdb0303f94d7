/*
 * Runs the stats screen. It builds the layout, lays a schedule view with a floating button and a
 * today-schedule popup over it, adds a side-menu drawer that stays locked closed, and places the
 * stats top fragment. StatsViewModel flows toggle the toolbar's right icon, open game detail,
 * change the share button's URL or show a connection error. The schedule view model's state turns
 * the back handler on only while the schedule dialog is open. A game code in the launching or a
 * new intent becomes an open-game action, and a restart flag in preferences makes onResume
 * relaunch the activity.
 */
package jp.co.garriren.fenberex.feature.stats

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.fenberex.R
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.view.BoundsUpdater
import javax.inject.Inject
import jp.co.garriren.fenberex.core.ui.activity.ActivityTransitions
import jp.co.garriren.fenberex.feature.accountsetting.AccountSettingActivity
import jp.co.garriren.fenberex.feature.common_navigation.CommonNavigationRoutes
import jp.co.garriren.fenberex.feature.common_navigation.NavigationHelper
import jp.co.garriren.fenberex.feature.navigation.LoginNavigator
import jp.co.garriren.fenberex.feature.news.ScheduleDialogListener
import jp.co.garriren.fenberex.feature.premium.ui.dialog.ShareDialogListener
import jp.co.garriren.fenberex.feature.premium.ui.dialog.ShareUrlListener
import jp.co.garriren.fenberex.feature.schedule.ScheduleOfTodayViewModel
import jp.co.garriren.fenberex.feature.schedule.setupSchedule
import jp.co.garriren.fenberex.feature.schedule.ui.TodayScheduleDialog
import jp.co.garriren.fenberex.feature.stats.StatsViewModel.StatsUiAction
import jp.co.garriren.fenberex.feature.stats.StatsViewModel.StatsUiEvent
import jp.co.garriren.fenberex.feature.stats.detail.StatsDetailActivity
import jp.co.garriren.fenberex.feature.stats.top.NewStatsFragment
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.settings.SettingActivity
import jp.co.garriren.fenberex.legacy.sidemenu.SideMenuFragment
import jp.co.garriren.fenberex.legacy.sidemenu.SideMenuListener
import jp.co.garriren.fenberex.legacy.view.MainToolbar
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class StatsActivity : BaseActivity(), SideMenuListener {
    /**
     * Both view models are scoped to this activity, so they keep their state across configuration
     * changes.
     */
    private val statsViewModel: StatsViewModel by viewModels()
    private val scheduleOfTodayViewModel: ScheduleOfTodayViewModel by viewModels()

    /**
     * Injected before use and read only by navigateToLogin.
     */
    @Inject
    lateinit var loginNavigator: LoginNavigator
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerFrame: FrameLayout
    private lateinit var mainToolbar: MainToolbar
    /**
     * The live tag inside the floating button. It is shown once the schedule list flow emits true,
     * and nothing in this class hides it again.
     */
    private lateinit var scheduleTagLive: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stats)

        val appBarLayout = findViewById<AppBarLayout>(R.id.stats_appBar)

        // The callback is registered disabled. The next line ties its enabled flag to the dialog's
        // open state, so Back closes an open schedule dialog and otherwise gets default handling.
        onBackPressedDispatcher.addCallback(backPressedCallback)
        scheduleOfTodayViewModel.state.onEach { backPressedCallback.isEnabled = it.dialogState.isOpenState }.launchIn(lifecycleScope)

        // With attachToRoot true, the inflated schedule view is added to the content root after
        // the activity layout, so it sits on top of it.
        LayoutInflater.from(this).inflate(R.layout.schedule_view, findViewById(android.R.id.content), true)

        val fab = findViewById<View>(R.id.fab)

        scheduleTagLive = fab.findViewById(R.id.schedule_tag_live)

        // Starting share behaviour. Each StatsUiEventUrl event swaps it for a listener that
        // carries the received URL.
        findViewById<View>(R.id.top_share_button)
            .setOnClickListener(ShareDialogListener(this, 1))

        fab.setOnClickListener(FabClickListener(this, 0))
        setupSchedule(this, findViewById<TodayScheduleDialog>(R.id.popup), scheduleOfTodayViewModel,
            ScheduleDialogListener(this, 2), null)

        // commitAllowingStateLoss does not throw if state was already saved, but the swap can be
        // lost if that state is restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_main_drawer_container, SideMenuFragment(), "SideMenuFragment")
            .commitAllowingStateLoss()

        mainToolbar = findViewById(R.id.main_toolbar)
        mainToolbar.setOnMainToolbarClickListener(ToolbarClickListener(this))

        drawerLayout = findViewById(R.id.activity_main_drawer)
        // Locked closed, so a swipe cannot open it. closeDrawer only closes the drawer when it is
        // already open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerFrame = findViewById(R.id.activity_main_drawer_container)
        drawerLayout.addDrawerListener(DrawerStateListener(this))

        // Collected only while at least STARTED. A null rightIconVisible counts as false and hides
        // the icon.
        statsViewModel.scheduleUpdates
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach { response ->
                mainToolbar.setRightIconVisible(response.rightIconVisible == true)
            }
            .launchIn(lifecycleScope)

        // Collected without flowWithLifecycle, so events are handled even while the activity is
        // stopped, until lifecycleScope is cancelled on destroy.
        statsViewModel.uiEvents.onEach { event ->
            when(event){
                is StatsUiEvent.StatsUiEventDetail ->{
                    val intent = Intent(this, StatsDetailActivity::class.java)
                    intent.putExtra("game_id", event.gameId)
                    startActivity(intent)
                }
                is StatsUiEvent.StatsUiEventUrl ->{
                    var url : String = event.url
                    // A URL ending in "npb" is replaced with the fixed stats address. If contains
                    // is true the length is at least 3, and the && short-circuit means
                    // substring(length - 3) cannot go out of range.
                    if(url.contains("npb") && url.substring(url.length - 3) == "npb"){
                        url = "https://stats-site.example/stats/"
                    }
                    // Replaces the previous share listener, so only the latest URL event counts.
                    findViewById<View>(R.id.top_share_button)
                        .setOnClickListener(ShareUrlListener(this, url, 1))
                }
                // StatsUiEventError is matched as an object, not by type, and shows a dialog with
                // a single OK button.
                StatsUiEvent.StatsUiEventError -> {
                    androidx.appcompat.app.AlertDialog.Builder(this)
                        .setMessage(R.string.stats_top_error_no_connection)
                        .setPositiveButton(R.string.ok, ErrorOkListener())
                        .show()
                }
            }

        }.launchIn(lifecycleScope)

        // A plain commit, unlike the drawer transactions, throws if it runs after state has been
        // saved.
        val newStatsFragment = NewStatsFragment.createInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_layout, newStatsFragment)
        transaction.commit()

        NavigationHelper.navigate(
            this,
            destinationRoute = CommonNavigationRoutes.STATS,
            onUpdateBounds = BoundsUpdater(this, 1),
            onUpdateMessage = null
        )


        scheduleOfTodayViewModel.scheduleListUseCase().onEach { isAvailable ->
            if (isAvailable) scheduleTagLive.visibility = View.VISIBLE
        }.launchIn(lifecycleScope)

        // A missing extra becomes an empty string, and then no action is dispatched.
        val gameCode = intent.getStringExtra("KEY_GAME_CODE") ?: ""

        if (gameCode.isNotEmpty()) {
            statsViewModel.dispatch(StatsUiAction.StatsUiActionOpenGame(gameCode))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onNewIntent does not call setIntent, so the restart in onResume still relaunches with
        // the original launching intent.
        if (intent.getStringExtra("KEY_GAME_CODE").isNullOrEmpty().not()) {
            val gameCode = intent.getStringExtra("KEY_GAME_CODE") ?: ""
            if (gameCode.isNotEmpty()) {
                statsViewModel.dispatch(StatsUiAction.StatsUiActionOpenGame(gameCode))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared before relaunching, so the new instance does not restart again.
        if (AppPreferences.getRestartRequired()) {
            AppPreferences.setRestartRequired(false)
            // Reuses the launching intent, so any game code extra is dispatched again in the new
            // instance.
            val intent = intent

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_main_drawer_container, SideMenuFragment(), "SideMenuFragment")
                .commitAllowingStateLoss()

            // Finishing and then overriding the transition with 0, 0 removes the exit animation,
            // while FLAG_ACTIVITY_NO_ANIMATION suppresses the start animation.
            finish()
            ActivityTransitions.overridePendingTransitionCompat(this, 0, 0)

            startActivity(intent)
        }

        // Runs on every resume, including the one just before a restart finishes this instance.
        mainToolbar.refreshRightIcon()
    }

    companion object INSTANCE {
        /**
         * Sent as the "typeSetting" extra when opening SettingActivity.
         */
        private const val INITIAL_STATE = 0
        fun createIntent(context: Context): Intent = Intent(context, StatsActivity::class.java)
    }

    override fun showLogoutDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_logout_title)
            .setMessage(R.string.dialog_logout_message)
            .setPositiveButton(R.string.dialog_button_positive, LogoutConfirmListener(this))
            .setNegativeButton(R.string.dialog_button_negative, null)
            .show()
    }

    override fun openSettings() {
        val intent = Intent(this@StatsActivity, SettingActivity::class.java).apply { putExtra("typeSetting", INITIAL_STATE) }
        startActivity(intent)
    }

    override fun navigateToLogin() {
        loginNavigator.navigate()
    }

    override fun openAccountSettings() {
        startActivity(Intent(this@StatsActivity, AccountSettingActivity::class.java))
    }

    override fun closeDrawer() {
        // Checks first, so calling this while the drawer is closed does nothing.
        if (drawerLayout.isDrawerOpen(drawerFrame)) drawerLayout.closeDrawer(drawerFrame)
    }

    /**
     * Starts disabled. Only the schedule state collector in onCreate switches it on.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // Closing the schedule updates the dialog state, and that in turn disables this
            // callback again.
            scheduleOfTodayViewModel.closeSchedule()
        }
    }
}
