/*
 * Shows the premium line-up screen: a horizontal pickup carousel above a vertical video list, both
 * filled from the view model's state flow, with pull-to-refresh, a search button and a progress
 * bar. The layout is inflated in onCreateView, and the views and adapters are bound in
 * onViewCreated, so the lateinit fields must not be used before that. Taps on either list go to
 * onVideoClick, which chooses a destination from the video's type. A screen view is tracked on
 * every resume, and an impression event is logged once each time the view is created.
 */
package jp.co.garriren.fenberex.feature.premium.ui.top.lineup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenberex.R
import jp.co.garriren.fenberex.feature.premium.data.LineUpVideo
import jp.co.garriren.fenberex.feature.premium.ui.gamevideo.GameVideoActivity
import jp.co.garriren.fenberex.feature.premium.ui.top.LineUpActivity
import jp.co.garriren.fenberex.feature.premium.ui.tournament.TournamentActivity
import jp.co.garriren.fenberex.feature.premium.utils.AnalyticsUtils
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewEvents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LineUpFragment : BaseFragment() {

    /**
     * Set in onCreateView; onViewCreated looks up child views through this field rather than
     * through its view parameter.
     */
    private lateinit var viewRoot: View

    private val viewModel by viewModels<LineUpViewModel>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var scrollContainer: NestedScrollView
    private lateinit var progressBar: ProgressBar

    private lateinit var adapter: LineUpAdapter
    private lateinit var btnSearch: ConstraintLayout
    private lateinit var adapterPickup: PickupAdapter
    private lateinit var recyclerViewTop: RecyclerView


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.fragment_line_up, container, false)
        viewRoot = view
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from an activity launched by onVideoClick records
        // the screen view again.
        viewModel.screenViewUseCase.tracker.screenViewEvent(ScreenViewEvents.Premium.LINE_UP)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollContainer = viewRoot.findViewById(R.id.container)
        swipeRefresh = viewRoot.findViewById(R.id.refresh)
        recyclerView = viewRoot.findViewById(R.id.recyclerView)
        btnSearch = viewRoot.findViewById(R.id.btnSearch)

        val topLayout = viewRoot.findViewById<ConstraintLayout>(R.id.layout_top)
        // Searches only inside layout_top, so the carousel must be a child of that layout.
        recyclerViewTop = topLayout.findViewById(R.id.recyclerViewTop)
        progressBar = viewRoot.findViewById(R.id.progressBar)

        val manager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        recyclerViewTop.layoutManager = manager
        adapterPickup = PickupAdapter(PickupAdapter.PickupDiffCallback()).apply {
            onItemClick = {}
        }
        // Replaces the empty handler set in the apply block, so taps on the carousel reach
        // onVideoClick.
        adapterPickup.onItemClick = { onVideoClick(it) }
        recyclerViewTop.adapter = adapterPickup

        recyclerView.let {
            it.layoutManager = LinearLayoutManager(context)
            adapter = LineUpAdapter(LineUpAdapter.LineUpDiffCallback())
            adapter.onItemClick = this::onVideoClick
            it.adapter = adapter
        }

        btnSearch.setOnClickListener {
            (activity as? LineUpActivity)?.openSearchTop()
        }

        // Any exception from triggerRefresh is swallowed, and the spinner then stays until
        // videoList next emits.
        swipeRefresh.setOnRefreshListener {
            try {
                viewModel.triggerRefresh()
            } catch (ignore: Exception) {
            }
        }

        // Collects only while the view is at least STARTED, and the collection is cancelled when
        // the view's lifecycle scope ends, so the adapters are never updated after the view is
        // destroyed.
        viewModel.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach {
                adapter.submitList(it.videoList)
                adapterPickup.submitList(it.videoListPickup)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Any emission of videoList ends the refresh spinner, whatever its content.
        viewModel.videoList.observe(viewLifecycleOwner, {
            swipeRefresh.isRefreshing = false
        })
        viewModel.loadIndicator.observe(viewLifecycleOwner, {
            progressBar.isVisible = it
        })
        AnalyticsUtils.logEvent(imp_name = "premium_line_up_imp")
    }

    /**
     * Does nothing when the fragment is detached or when videoType is not 1, 2 or 3.
     */
    private fun onVideoClick(video: LineUpVideo) {
        activity?.let { act ->
            when (video.videoType) {
                1 -> {
                    // A null productId is passed as -1.
                    TournamentActivity.IntentFactory.createIntent(
                        act,
                        video.productId ?: -1
                    ).apply {
                        // Tells the opened activity which screen launched it.
                        putExtra("class_name", LineUpFragment::class.java.name)
                    }.run {
                        startActivity(this)
                    }
                }
                2 -> {
                    // A null field becomes the string "null" through Kotlin's nullable toString.
                    HashMap<String, String>().apply {
                        put("product_group_id", video.productGroupId.toString())
                        put("product_group_name", video.title.toString())
                        put("product_id", video.productId.toString())
                        put("product_name", video.description.toString())
                        put("screen_name", "line_up")
                        put("screen_element", "other")
                        // The tap is logged before the activity starts.
                        AnalyticsUtils.run { logEvent(params = this@apply, imp_name = "premium_content_tap") }
                    }
                    GameVideoActivity.IntentLauncher.createIntent(
                        act,
                        video.productId ?: -1
                    ).apply {
                        putExtra("class_name", LineUpFragment::class.java.name)
                    }.run {
                        startActivity(this)
                    }
                }
                // Takes effect only when the host is LineUpActivity; with any other host the tap
                // is ignored.
                3 -> {
                    (activity as? LineUpActivity)?.openSearchTop(
                        video.productId ?: -1,
                        video.productGroupId
                    )
                }
            }
        }
    }
}
