/*
 * Hosts the premium screen. It combines a tabbed pager whose titles come from PremiumTab, a
 * side-menu drawer and a toolbar, and it implements SideMenuListener so that drawer actions open a
 * dialog or another activity. onCreate binds the views, installs the side menu fragment and
 * attaches the pager to the tabs. It then subscribes to LineUpViewModel: state drives the
 * toolbar's right icon and the loading overlay, and effect starts the login check. onResume
 * restarts the activity when AppPreferences.needsReload is set, and openSearchTop stacks a search
 * fragment over the pager.
 */
package jp.co.garriren.fenberex.feature.premium.ui.top

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenberex.R
import java.io.Serializable
import jp.co.garriren.fenberex.core.ui.activity.ActivityTransitions
import jp.co.garriren.fenberex.di.usecase.ActivityCallback
import jp.co.garriren.fenberex.di.usecase.TabListProvider
import jp.co.garriren.fenberex.feature.accountsetting.AccountSettingActivity
import jp.co.garriren.fenberex.feature.common_navigation.NavigationDestination
import jp.co.garriren.fenberex.feature.common_navigation.NavigationHelper
import jp.co.garriren.fenberex.feature.login.LoginHelper
import jp.co.garriren.fenberex.feature.newsignuplogin.NewSignUpLoginActivity
import jp.co.garriren.fenberex.feature.premium.ui.search.top.SearchTopFragment
import jp.co.garriren.fenberex.legacy.preferences.AppPreferences
import jp.co.garriren.fenberex.legacy.settings.SettingActivity
import jp.co.garriren.fenberex.legacy.sidemenu.SideMenuFragment
import jp.co.garriren.fenberex.legacy.sidemenu.SideMenuListener
import jp.co.garriren.fenberex.legacy.view.MainToolbar
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LineUpActivity : BaseActivity(), SideMenuListener {

    lateinit var drawerLayout: DrawerLayout
    lateinit var drawerFrame: FrameLayout
    lateinit var mainToolbar: MainToolbar
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    lateinit var loading: View
    lateinit var pagerAdapter: LineUpPagerAdapter
    /**
     * Evaluated on first access, which happens when the pager adapter is built in onCreate.
     */
    private val tabs by lazy(TabListProvider(this))
    private val viewModel: LineUpViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)

        mainToolbar = findViewById(R.id.main_toolbar)

        val appBarLayout = findViewById<AppBarLayout>(R.id.premium_appBar)
        drawerLayout = findViewById(R.id.activity_main_drawer)
        drawerFrame = findViewById(R.id.activity_main_drawer_container)
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        loading = findViewById(R.id.loading)

        // commitAllowingStateLoss lets the transaction go through without throwing even if the
        // activity's state has already been saved.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.activity_main_drawer_container, SideMenuFragment(), "SideMenuFragment")
            .commitAllowingStateLoss()
        findViewById<ImageView>(R.id.toolbar_ic_next_right).visibility = View.GONE

        mainToolbar.setOnMainToolbarClickListener(MainToolbarClickListener(this))
        // Locking the drawer closed stops it from opening on a swipe, and closeDrawer below still
        // works while the lock is set.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(DrawerStateListener(this))

        pagerAdapter = LineUpPagerAdapter(supportFragmentManager, lifecycle, tabs)
        // Swiping between pages is turned off, so the page changes only when a tab is selected
        // through the mediator.
        viewPager.isUserInputEnabled = false

        viewPager.apply { adapter  = pagerAdapter }
        // Each tab's title is taken from the enum entry at the same index, so the adapter's page
        // order has to match PremiumTabItemType's declaration order, with LINE_UP at index 0 and
        // MY_LIST at index 1.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = getString(PremiumTab.PremiumTabItemType.entries[position].titleResource)
        }.attach()


        if (!isFinishing) {
            NavigationHelper.Companion.setupNavigation(this, NavigationDestination.PREMIUM)
        }

        // flowWithLifecycle collects state only while the activity is at least STARTED and
        // restarts collection when it comes back, so the views are not updated while it is
        // stopped.
        viewModel.state
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach { state ->
                mainToolbar.setRightIconVisible(state.rightIconVisible)
                loading.isVisible = state.isLoading
            }
            .launchIn(lifecycleScope)

        // Effects are collected for the whole life of lifecycleScope, not only while STARTED, so a
        // login effect is handled even while the screen is in the background.
        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    LineUpViewModel.Effect.LaunchLoginFlow -> LoginHelper.checkLogin(
                        this,
                        ActivityCallback(this)
                    )
                }
            }
            .launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        mainToolbar.refreshRightIcon()

        // Relaunch the screen without animation and with a fresh side menu
        if (AppPreferences.needsReload) {
            // Clearing the flag before restarting keeps the new instance from seeing it in its own
            // onResume and relaunching again.
            AppPreferences.needsReload = false
            intent.apply { addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION) }
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_main_drawer_container, SideMenuFragment(), "SideMenuFragment")
                .commitAllowingStateLoss()
            // Zero enter and exit animations, together with FLAG_ACTIVITY_NO_ANIMATION on the
            // reused intent, make the relaunch look instant.
            ActivityTransitions.overrideTransition(this, 0, 0)
            startActivity(intent)
        }
    }

    fun openSearchTop(productId: Int, productGroupId: Int) {
        val className = LineUpActivity::class.java.name
        val searchTopFragment = SearchTopFragment().apply {
            arguments = Bundle().apply {
                putInt("product_id", productId)
                putInt("product_group_id", productGroupId)
                putString("class_name", className)
            }
        }
        supportFragmentManager.beginTransaction().apply {
            // The fragment slides up when it is added and slides down when it is popped. Zero
            // means no animation for the exit and pop-enter of the fragment underneath.
            setCustomAnimations(
                R.anim.anim_slide_up,
                0,
                0,
                R.anim.anim_slide_down
            )
            // add rather than replace keeps the pager in place beneath the search screen, and the
            // back-stack entry lets Back remove the search screen again.
            add(R.id.frContainer, searchTopFragment)
            addToBackStack(SearchTopFragment::class.java.simpleName)
        }.commit()
    }

    override fun showLogoutDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_logout_title)
            .setMessage(R.string.dialog_logout_message)
            .setPositiveButton(
                R.string.dialog_button_positive,
                LogoutClickListener(this)
            )
            .setNegativeButton(R.string.dialog_button_negative, null)
            .show()
    }

    override fun openSettings() {
        val intent = Intent(this, SettingActivity::class.java)
        intent.putExtra("typeSetting", 0)
        startActivity(intent)
    }

    override fun openSignUpLogin() {
        val intent = Intent(this, NewSignUpLoginActivity::class.java).putExtra("start_from_login", false)
        startActivity(intent)
    }

    override fun openAccountSettings() {
        startActivity(Intent(this, AccountSettingActivity::class.java))
    }

    override fun closeDrawer() {
        // Checking first makes the call do nothing when the drawer is already closed.
        if (drawerLayout.isDrawerOpen(drawerFrame)) {
            drawerLayout.closeDrawer(drawerFrame)
        }
    }

    companion object {
        // fromType is always 2
        class Params(
            val fromUrl: String
        ) : Serializable {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Params) return false
                // Only fromUrl is compared, so two Params with the same URL are equal.
                return fromUrl == other.fromUrl
            }

            /**
             * The constant term is 2 * 31 = 62, so the hash is 62 + fromUrl.hashCode(), which
             * depends only on the field that equals compares.
             */
            override fun hashCode(): Int = 2.hashCode() * 31 + fromUrl.hashCode()

            override fun toString(): String = "Params(fromType=2, fromUrl=$fromUrl)"
        }
    }
}
