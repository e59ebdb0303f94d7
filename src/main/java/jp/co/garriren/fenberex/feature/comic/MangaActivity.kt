/*
 * Shows a comic listing screen made of a pickup banner pager with dot indicators, a sneak-peak row
 * and a comic list, all filled from one comic list loaded by the view model, along with a toolbar
 * and a side-menu drawer. onCreate wires the views and listeners, starts the first content load,
 * and opens a comic detail when the launching intent carries an external comic id; onNewIntent
 * follows the same detail path. addContent rebuilds the indicators and replaces the pager adapter
 * in the same pass, so the page-change callback can index one dot per page. onRefresh asks the
 * view model to fetch data and then reruns addContent, while a lifecycle-bound loop auto-advances
 * the pager.
 */
package jp.co.garriren.fenberex.feature.comic

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.get
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.fenberex.R
import jp.co.garriren.fenberex.feature.accountsetting.AccountSettingActivity
import jp.co.garriren.fenberex.feature.comic.detail.NewMangaDetailActivity
import jp.co.garriren.fenberex.feature.comic.params.ComicDetailParams
import jp.co.garriren.fenberex.feature.newsignuplogin.NewSignUpLoginActivity
import jp.co.garriren.fenberex.databinding.ActivityMangaBinding
import jp.co.garriren.fenberex.legacy.settings.SettingActivity
import jp.co.garriren.fenberex.legacy.sidemenu.SideMenuListener
import jp.co.garriren.fenberex.legacy.view.MainToolbar
import jp.co.garriren.fenberex.model.comic.ComicList
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewEvents
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MangaActivity : BaseActivity(), SideMenuListener, SwipeRefreshLayout.OnRefreshListener {
    lateinit var drawerLayout: DrawerLayout
    lateinit var drawerFrame: FrameLayout
    lateinit var mainToolbar: MainToolbar

    private val viewModel: ComicViewModel by viewModels()
    
    /**
     * Inflated on first access, which is the setContentView call in onCreate, so the findViewById
     * lookups that follow search this same view tree.
     */
    private val binding: ActivityMangaBinding by lazy { ActivityMangaBinding.inflate(layoutInflater) }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, MangaActivity::class.java)
    }
    
    /**
     * Pages are keyed only by position: each fragment gets its index in the "position" argument
     * and no banner data. A null banner list gives zero pages.
     */
    class PickupPagerAdapter(
        fa: FragmentActivity,
        banners: List<ComicList.ComicBanner>?
    ) : FragmentStateAdapter(fa) {
        
        val items = banners ?: emptyList()
        
        override fun getItemCount(): Int = items.size
        
        override fun createFragment(position: Int): Fragment {
            return PickupComicFragment().apply {
                arguments = bundleOf("position" to position)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        addSideMenuFragment()

        addSideMenuFragment()

        mainToolbar = findViewById<MainToolbar>(R.id.main_toolbar).apply {
            setOnMainToolbarClickListener(MainToolbarListener(this@MangaActivity))
        }
        binding.swipeRefresh.setOnRefreshListener(this)

        drawerLayout = findViewById(R.id.activity_main_drawer)
        // Locking it closed stops the user from swiping the drawer open, so closeDrawer is the
        // only drawer call this class makes.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerFrame = findViewById(R.id.activity_main_drawer_container)
        drawerLayout.addDrawerListener(DrawerStateListener(this))

        // The schedule layout is attached to the content root; the lines that follow hide the
        // parts this screen does not use and hook up its share button.
        LayoutInflater.from(this).inflate(R.layout.schedule_view, findViewById(android.R.id.content), true)
        findViewById<View>(R.id.fab).visibility = View.GONE
        findViewById<View>(R.id.top_show_more_button).visibility = View.GONE
        findViewById<View>(R.id.shiratama_margin).visibility = View.GONE
        findViewById<View>(R.id.shiratama_margin_top).visibility = View.GONE
        findViewById<View>(R.id.top_share_button).setOnClickListener(ShareClickListener(this, 0))

        val dividerDecoration = DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.vertical_divider)
        if (dividerDrawable != null) dividerDecoration.setDrawable(dividerDrawable)
        binding.sneakPeakRecycler.addItemDecoration(dividerDecoration)
        binding.sneakPeakRecycler.adapter = SneakPeakListAdapter(SneakPeakClickListener(this, 0))
        binding.comicRecycler.adapter = ComicListAdapter(ComicClickListener(this, 0))

        // The list load runs in its own child coroutine, so the external comic id check starts
        // without waiting for the list to arrive. The id is read as a Serializable extra and cast
        // to Int.
        lifecycleScope.launch {
            lifecycleScope.launch {
                addContent()
            }
            intent?.getSerializableExtra("EXTERNAL_COMIC_ID")?.let {
                comicDetailCheck(it as Int)
            }
        }

        // The loop clears every dot and then lights the one at the selected position. It relies on
        // the indicator container holding exactly one child per page, which addContent sets up.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val container = binding.indicatorContainer
                val count = container.childCount
                for (i in 0 until count) {
                    container[i].setBackgroundResource(R.drawable.indicator_inactive)
                }
                container[position].setBackgroundResource(R.drawable.indicator_active)
            }
        })

        // Advance the pickup pager every five seconds while the screen is started
        lifecycleScope.launch {
            // repeatOnLifecycle cancels this block when the screen stops and restarts it on start,
            // so the five-second wait begins again each time. With 3 pages on page 2, (2 + 1) % 3
            // = 0 wraps back to the first page. With no adapter or no pages, count is 0 and
            // nothing moves.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (this.isActive) {
                    delay(5000)
                    val current = binding.pager.currentItem
                    val count = binding.pager.adapter?.itemCount ?: 0
                    if (count > 0) binding.pager.setCurrentItem((current + 1) % count, true)
                }
            }
        }

        // Collected only while the screen is STARTED. A null rightIconVisible is treated as false,
        // which hides the icon.
        viewModel.toolbarState.flowWithLifecycle(this.lifecycle, Lifecycle.State.STARTED).onEach { state ->
            mainToolbar.setRightIconVisible(state.rightIconVisible == true)
        }.launchIn(lifecycleScope)
    }

    /**
     * Reached when the activity is already running and receives a new intent. Only the detail
     * check is repeated here; the list is not reloaded.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        intent.getSerializableExtra("EXTERNAL_COMIC_ID")?.let {
            comicDetailCheck(it as Int)
        }
    }

    /**
     * The spinner is cleared right away rather than after addContent finishes, and the reload runs
     * in the background after fetchData is requested.
     */
    override fun onRefresh() {
        viewModel.fetchData()
        lifecycleScope.launch {
            lifecycleScope.launch {
                addContent()
            }
        }
        binding.swipeRefresh.isRefreshing = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.analytics.tracker.logScreenView(ScreenViewEvents.Manga)
    }

    /**
     * Loads the detail in a coroutine. When the result is non-null, its fields are copied into
     * ComicDetailParams and passed to NewMangaDetailActivity under "KEY_DETAIL_PARAMS". When the
     * result is null, an error dialog is shown instead and no screen is opened.
     */
    fun comicDetailCheck(id: Int) {
        lifecycleScope.launch {
            val detail = viewModel.loadComicDetail(id)
            if (detail != null) {
                val params = ComicDetailParams(
                    id = detail.id,
                    title = detail.title,
                    author = detail.author,
                    updateInfoText = detail.updateInfoText,
                    description = detail.description,
                    externalServiceLinkApp = detail.externalServiceLinkApp,
                    externalServiceLinkWeb = detail.externalServiceLinkWeb,
                    youtubeVideoId = detail.youtubeVideoId,
                    pages = detail.pages
                )
                val intent = Intent(this@MangaActivity, NewMangaDetailActivity::class.java)
                    .putExtra("KEY_DETAIL_PARAMS", params)
                startActivity(intent)
            } else {
                android.app.AlertDialog.Builder(this@MangaActivity)
                    .setTitle(R.string.comic_error_dialog_title)
                    .setMessage(R.string.comic_error_dialog_message)
                    .setPositiveButton(R.string.dialog_button_close, ErrorDismissListener())
                    .show()
            }
        }
    }

    /**
     * The negative button has a null listener, so pressing it only dismisses the dialog. Logging
     * out is left to LogoutClickListener.
     */
    override fun showLogoutDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_logout_title)
            .setMessage(R.string.dialog_logout_message)
            .setPositiveButton(R.string.dialog_button_positive, LogoutClickListener(this))
            .setNegativeButton(R.string.dialog_button_negative, null)
            .show()
    }

    override fun openSettings() {
        // The settings screen is opened with "typeSetting" set to 0.
        val intent = Intent(this, SettingActivity::class.java).putExtra("typeSetting", 0)
        startActivity(intent)
    }

    override fun openSignUpLogin() {
        // "start_from_login" is false for this entry point.
        val intent = Intent(this, NewSignUpLoginActivity::class.java).putExtra("start_from_login", false)
        startActivity(intent)
    }

    override fun openAccountSettings() {
        val intent = Intent(this, AccountSettingActivity::class.java)
        startActivity(intent)
    }

    /**
     * Checks that the drawer is open first, so calling this while the drawer is closed does
     * nothing.
     */
    override fun closeDrawer() {
        if (drawerLayout.isDrawerOpen(drawerFrame)) {
            drawerLayout.closeDrawer(drawerFrame)
        }
    }

    fun addSideMenuFragment() {
        androidx.compose.foundation.d.e(
            supportFragmentManager.beginTransaction(),
            R.id.activity_main_drawer_container,
            "SideMenuFragment"
        )
    }

    /**
     * When loadComicList returns null, all three lists are null: the dots are cleared, the pager
     * gets zero pages and both recyclers receive a null list.
     */
    private suspend fun addContent() {
        val list = viewModel.loadComicList()
        val pickupList = list?.banners
        val sneakPeakList = list?.sneakPeakList
        val comicList = list?.comicList

        val container = binding.indicatorContainer
        container.removeAllViews()

        // One indicator dot per pickup item, the first one active
        val pickupSize = pickupList?.size ?: 0
        // Sizes and margins are plain pixel values, not dp. Only the first dot is active, matching
        // the first page of the new adapter.
        if (pickupSize > 0) {
            val first = View(this)
            val params = LinearLayout.LayoutParams(20, 20)
            first.layoutParams = params
            first.setBackgroundResource(R.drawable.indicator_active)
            container.addView(first)
        }

        // Adds the remaining size minus one dots, each with a 20px start margin. For 4 pickups,
        // that is one active dot plus 3 inactive dots, 4 in total. max keeps the range empty when
        // there are no pickups.
        for (i in 0 until max(pickupSize - 1, 0)) {
            val view = View(this)
            val params = LinearLayout.LayoutParams(20, 20)
            params.marginStart = 20
            view.layoutParams = params
            view.setBackgroundResource(R.drawable.indicator_inactive)
            container.addView(view)
        }

        // A new adapter is created on every load, including each refresh. It replaces all existing
        // pages, which keeps the page count in step with the dots that were just rebuilt.
        binding.pager.adapter = PickupPagerAdapter(this, pickupList)

        (binding.sneakPeakRecycler.adapter as SneakPeakListAdapter).submitList(sneakPeakList)
        (binding.comicRecycler.adapter as ComicListAdapter).submitList(comicList)
    }
}
