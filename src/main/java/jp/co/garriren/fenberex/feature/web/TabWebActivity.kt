/*
 * Hosts a web tab screen with a main toolbar, a side-menu drawer that starts locked closed, and a
 * floating schedule button with its popup. onCreate wires the views and installs the side menu
 * fragment. TabWebViewModel state controls the toolbar's right icon, and ScheduleOfTodayViewModel
 * controls the live tag and whether back closes the schedule. onResume relaunches the activity
 * once when AppPreferences.needsRestart is set. The SideMenuListener callbacks open the logout
 * dialog, settings, sign-up or account settings, or close the drawer.
 */
package jp.co.garriren.fenberex.feature.web

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.fenberex.R
import jp.co.garriren.fenberex.core.ui.activity.ActivityTransitions
import jp.co.garriren.fenberex.feature.accountsetting.AccountSettingActivity
import jp.co.garriren.fenberex.feature.article.component.video.exoplayer.ScheduleCallback
import jp.co.garriren.fenberex.feature.common_navigation.NavigationHelper
import jp.co.garriren.fenberex.feature.newsignuplogin.NewSignUpLoginActivity
import jp.co.garriren.fenberex.feature.premium.ui.coin.list.CoinListClickListener
import jp.co.garriren.fenberex.feature.schedule.ScheduleOfTodayViewModel
import jp.co.garriren.fenberex.feature.schedule.setupSchedule
import jp.co.garriren.fenberex.feature.schedule.ui.TodayScheduleDialog
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.settings.SettingActivity
import jp.co.garriren.fenberex.legacy.sidemenu.SideMenuFragment
import jp.co.garriren.fenberex.legacy.sidemenu.SideMenuListener
import jp.co.garriren.fenberex.legacy.utils.DeviceIdentityProvider
import jp.co.garriren.fenberex.legacy.view.MainToolbar
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TabWebActivity : BaseActivity(), SideMenuListener {

    private lateinit var mainToolbar: MainToolbar

    private lateinit var drawerLayout: DrawerLayout

    private lateinit var drawerFrame: FrameLayout

    private var scheduleTagLive: View? = null

    private val viewModel: TabWebViewModel by viewModels()

    private val scheduleViewModel: ScheduleOfTodayViewModel by viewModels()

    /**
     * Starts disabled, so back works as usual. It is turned on only while the schedule dialog is
     * open, and then back closes the schedule instead of leaving the screen.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            scheduleViewModel.closeSchedule()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_web)
        onBackPressedDispatcher.addCallback(backPressedCallback)
        // Collected in lifecycleScope without flowWithLifecycle, so the callback keeps tracking
        // the dialog state even while the activity is stopped.
        scheduleViewModel.state.onEach { backPressedCallback.isEnabled = it.dialogState.isOpenState }.launchIn(lifecycleScope)
        (application as? DeviceIdentityProvider)?.navigationTab()?.let {
            NavigationHelper.setupNavigation(
                activity = this,
                navigationTab = it,
                activityOther = CoinListClickListener(this, 1),
                fragmentOther = null,
                reqUpdate = 10,
            )
        }

        // The tag "SideMenuFragment" is the same one passed in onResume. commitAllowingStateLoss
        // lets the commit go ahead even if state has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.activity_main_drawer_container, SideMenuFragment(), "SideMenuFragment").commitAllowingStateLoss()

        mainToolbar = findViewById(R.id.main_toolbar)
        mainToolbar.setOnMainToolbarClickListener(MainToolbarListener(this@TabWebActivity))

        // Side Menu Drawer
        drawerLayout = findViewById(R.id.activity_main_drawer)
        // Locked closed, so the drawer cannot be swiped open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerFrame = findViewById(R.id.activity_main_drawer_container)
        drawerLayout.addDrawerListener(DrawerStateListener(this@TabWebActivity))

        // ========== SCHEDULE ==========
        LayoutInflater.from(this@TabWebActivity).inflate(R.layout.schedule_view, findViewById<ViewGroup>(android.R.id.content), true)
        // The fab lives in schedule_view, so it can be found only after that layout is inflated
        // into the content root above. Its live tag is kept for the visibility updates further
        // down.
        findViewById<View>(R.id.fab).also {
            scheduleTagLive = it.findViewById<View>(R.id.schedule_tag_live)
        }.run {
            this@TabWebActivity.findViewById<View>(R.id.top_share_button).setOnClickListener(ShareClickListener(this@TabWebActivity))
            setOnClickListener(androidx.media3.ui.d(this@TabWebActivity, 1))
        }
        setupSchedule(
            this@TabWebActivity,
            findViewById<TodayScheduleDialog>(R.id.popup),
            scheduleViewModel,
            ScheduleCallback(this@TabWebActivity, 2),
            null,
        )

        // Collected only while STARTED, so the toolbar is not updated in the background.
        viewModel.uiState
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach { state ->
                mainToolbar.setRightIconVisible(state.isRightIconVisible)
            }
            .launchIn(lifecycleScope)

        // GONE hides the live tag and also removes it from the layout.
        scheduleViewModel
            .scheduleListUseCase()
            .onEach { isLive ->
                scheduleTagLive?.visibility = if (isLive) View.VISIBLE else View.GONE
            }
            .launchIn(lifecycleScope)

        // Intent NavType
        intent.getIntExtra("KEY_BOTTOM_TAB", 0)
    }

    override fun onResume() {
        super.onResume()
        mainToolbar.refreshRightIcon()
        // The flag is cleared before relaunching so the new instance does not restart again.
        if (AppPreferences.needsRestart) {
            AppPreferences.needsRestart = false
            // Reuses the launching intent so its extras carry over. The no-animation flag and
            // overrideTransition(0, 0) stop the finish and the relaunch from showing a transition.
            val intent = intent
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            androidx.compose.foundation.d.e(supportFragmentManager.beginTransaction(), R.id.activity_main_drawer_container, "SideMenuFragment")
            finish()
            ActivityTransitions.overrideTransition(this@TabWebActivity, 0, 0)
            startActivity(intent)
        }
    }

    override fun showLogoutDialog() {
        // Only the positive button acts, through LogoutClickListener. The negative button just
        // dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_logout_title)
            .setMessage(R.string.dialog_logout_message)
            .setPositiveButton(R.string.dialog_button_positive, LogoutClickListener(this))
            .setNegativeButton(R.string.dialog_button_negative, null).show()
    }

    override fun openSettings() {
        startActivity(Intent(this, SettingActivity::class.java).apply { putExtra("typeSetting", 0) })
    }

    override fun openSignUp() {
        startActivity(Intent(this, NewSignUpLoginActivity::class.java).putExtra("start_from_login", false))
    }

    override fun openAccountSettings() {
        startActivity(Intent(this, AccountSettingActivity::class.java))
    }

    override fun closeDrawer() {
        if (drawerLayout.isDrawerOpen(drawerFrame)) drawerLayout.closeDrawer(drawerFrame)
    }
}
