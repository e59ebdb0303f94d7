/*
 * Shows one tournament's screen for the product id passed in the launching intent. onCreate hands
 * that id to TournamentViewModel, asks it to load the tournament video detail, then wires the list
 * adapter, observers and click handlers. The view model holds the shared state, and the activity
 * reacts to its LiveData and flow values by recoloring the header, switching the watch-live
 * action, showing errors or opening other screens. The search screen is layered over this one as a
 * fragment with a back-stack entry, and onPause and onResume push foreground state back into the
 * view model.
 */
package jp.co.garriren.fenberex.feature.premium.ui.tournament

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import com.fenberex.R
import javax.inject.Inject
import jp.co.garriren.fenberex.databinding.ActivityTournamentBinding
import jp.co.garriren.fenberex.feature.common_navigation.NavigationDestination
import jp.co.garriren.fenberex.feature.common_navigation.router
import jp.co.garriren.fenberex.feature.navigation.LoginNavigator
import jp.co.garriren.fenberex.feature.premium.data.ProductColor
import jp.co.garriren.fenberex.feature.premium.data.Video
import jp.co.garriren.fenberex.feature.premium.extensions.ViewExtensions
import jp.co.garriren.fenberex.feature.premium.extensions.applyBackgroundColor
import jp.co.garriren.fenberex.feature.premium.extensions.applyBackgroundTint
import jp.co.garriren.fenberex.feature.premium.extensions.applyTextColor
import jp.co.garriren.fenberex.feature.premium.ui.search.top.SearchTopFragment
import jp.co.garriren.fenberex.feature.premium.utils.AnalyticsUtils
import jp.co.garriren.fenberex.feature.premium.utils.ObserverAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TournamentActivity : BaseActivity() {
    companion object {
        /**
         * Builds the launch intent. The extra key must match the one read in onCreate, or extras
         * that lack it give Bundle.getInt's default product id of 0.
         */
        fun create(context: Context, productId: Int): Intent {
            return Intent(context, TournamentActivity::class.java).apply {
                putExtra("ext_product_id", productId)
            }
        }
    }

    /**
     * Set by the injection framework; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var loginNavigator: LoginNavigator

    private val binding: ActivityTournamentBinding by lazy {
        ActivityTournamentBinding.inflate(layoutInflater)
    }

    private val viewModel by viewModels<TournamentViewModel>()
    /**
     * Analytics values kept across trackScreen calls. A call with a video overwrites its six keys,
     * and a call without one reuses whatever the last video left.
     */
    private val params: HashMap<String, String> = HashMap()
    private val adapter: TournamentAdapter = TournamentAdapter().apply {
        onItemClick = this@TournamentActivity::onItemClick
    }
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // When the intent has no extras, no product id is set and no detail request is made. The
        // false argument is passed through to the view model's loader.
        intent?.extras?.apply {
            val productId = getInt("ext_product_id")
            viewModel.productId = productId
            viewModel.callAPIGetTournamentVideoDetail(false)
        }
        router(NavigationDestination.Home)
        binding.rvListCategory.adapter = adapter
        initObservers()
        onClickListener()
    }

    // Tells the view model whether the screen is currently in the foreground.
    override fun onPause() {
        super.onPause()
        viewModel.isScreenResumed.value = false
    }

    override fun onResume() {
        super.onResume()
        viewModel.isScreenResumed.value = true
    }

    private fun initObservers() {
        // Collection runs only while the activity is at least STARTED and restarts on return, so
        // the listener is rebuilt from the latest state after the screen comes back.
        viewModel.liveButtonEnable
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach { state ->
                when (state.isEnabled) {
                    // Each emission replaces the previous listener, so only the newest state
                    // decides the click. Any value other than true or false leaves a listener that
                    // does nothing.
                    true -> binding.tvWatchLive.setOnClickListener {
                        // The product id is read at tap time, not when the listener is set.
                        CommonUtils.connectLive(this, viewModel.selectedProductId.value)
                    }
                    false -> binding.tvWatchLive.setOnClickListener {
                        AccountUtils.redirectToRegistration(this)
                    }
                    else -> binding.tvWatchLive.setOnClickListener { }
                }
            }
            .launchIn(lifecycleScope)
        // These observers are bound to the activity's lifecycle, so they deliver only while it is
        // started and detach when it is destroyed.
        viewModel.errorMessage.observe(this, { DialogUtils.showErrorSyncMessage(this, it) })
        viewModel.errorUnauthenticated.observe(this, { ViewExtensions.logout(it) })
        viewModel.selectedProductId.observe(this, { processProduct(it) })
        viewModel.videoFragment.observe(this, { selectMatchList(it) })
        viewModel.errorMsgAccount.observe(this, { AccountUtils.observerCallLoginAPI(this, it) })
        viewModel.selectedVideo.observe(this, { checkShowLabelLivePage(it) })
        viewModel.currentDate.observe(this, { checkShowLiveLabel(it) })
        // Emits null when no video is selected, so changeProductColor then passes null for every
        // color part.
        viewModel.selectedVideo.map { video -> video?.productColor }.observe(this, this::changeProductColor)
        viewModel.dataSource.observe(this, ObserverAdapter(this::recyclerItem))
        viewModel.errorSource.observe(this, ObserverAdapter(this::handleError))
    }

    /**
     * Uses background for the header and list tint, border for the divider, text for every title
     * and subtitle, and primary for the watch tint.
     */
    private fun changeProductColor(color: ProductColor?) {
        binding.clHeader.applyBackgroundColor(color?.background)
        binding.viewBorder.applyBackgroundColor(color?.border)
        binding.tvTournamentName.applyTextColor(color?.text)
        binding.tvTournamentTerm.applyTextColor(color?.text)
        binding.tvScheduleTitle.applyTextColor(color?.text)
        binding.tvResultTitle.applyTextColor(color?.text)
        binding.tvVideoTitle.applyTextColor(color?.text)
        binding.tvVideoSubtitle.applyTextColor(color?.text)
        binding.tvTeamTitle.applyTextColor(color?.text)
        binding.tvTeamSubtitle.applyTextColor(color?.text)
        binding.lineViewSee.applyBackgroundTint(color?.primary)
        binding.viewListBackground.applyBackgroundTint(color?.background)
    }

    private fun onClickListener() {
        binding.tvBack.setOnClickListener { finish() }
        binding.flSearch.setOnClickListener {
            showSearchTop()
        }
        binding.ivVideoSchedule.setOnClickListener { onClickNextMatch() }
        binding.lineViewSee.setOnClickListener { viewBegin() }
        binding.tvScheduleMatch.setOnClickListener { viewMatches() }
    }

    private fun showSearchTop() {
        // Missing ids become -1 so the fragment always receives both int arguments. For example,
        // before the detail loads, selectedVideo is null and product_group_id is -1.
        val productId = viewModel.productId ?: -1
        val productGroupId = viewModel.selectedVideo.value?.productGroupId ?: -1
        val className = TournamentActivity::class.java.name
        val fragment = SearchTopFragment().apply {
            arguments = Bundle().apply {
                putInt("product_id", productId)
                putInt("product_group_id", productGroupId)
                putString("class_name", className)
            }
        }
        supportFragmentManager.beginTransaction().apply {
            // Order is enter, exit, popEnter, popExit: the search slides up when added and slides
            // down when popped, and the screen beneath is not animated.
            setCustomAnimations(
                R.anim.anim_slide_up,
                0,
                0,
                R.anim.anim_slide_down
            )
            // add keeps the tournament views alive under the search, and the back-stack entry
            // makes Back pop the search instead of finishing the activity.
            add(R.id.frContainer, fragment)
            addToBackStack(SearchTopFragment::class.java.simpleName)
            commit()
        }
    }

    /**
     * Builds a fresh map for each call from params plus optional screen_name and screen_element,
     * so those two keys never reach params or later events. The launching intent goes to
     * AnalyticsUtils along with the event name.
     */
    private fun trackScreen(video: Video? = null, eventName: String, screenName: String? = null, screenElement: String? = null) {
        video?.apply {
            params["product_group_id"] = productGroupId.toString()
            params["product_group_name"] = productGroupName.toString()
            params["product_id"] = productId.toString()
            params["product_name"] = name
            // A null or empty banner title falls back to a fixed literal, while the other values
            // use toString, so a null link URL or group name becomes the text "null".
            params["title"] = if (campaignBannerTitle.isNullOrEmpty()) "haruko2025" else campaignBannerTitle.toString()
            params["link_url"] = campaignBannerUrl.toString()
        }
        val param: HashMap<String, String> = hashMapOf()
        param.apply {
            putAll(params)
            screenName?.let {
                put("screen_name", screenName)
            }
            screenElement?.let {
                put("screen_element", screenElement)
            }
        }
        AnalyticsUtils.trackScreen(intent, param, eventName)
    }

}
