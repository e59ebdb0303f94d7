package jp.co.garriren.fenberex.feature.premium.ui.top.mylist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.FragmentMyListBinding
import jp.co.garriren.fenberex.feature.basicinfo.ErrorMessageObserver
import jp.co.garriren.fenberex.feature.premium.data.LineUpVideo
import jp.co.garriren.fenberex.feature.premium.ui.gamevideo.GameVideoActivity
import jp.co.garriren.fenberex.feature.premium.ui.top.mylist.MyListViewModel.MyListEffect
import jp.co.garriren.fenberex.feature.premium.ui.top.mylist.MyListViewModel.MyListIntent
import jp.co.garriren.fenberex.feature.premium.ui.tournament.TournamentActivity
import jp.co.garriren.fenberex.feature.premium.utils.AnalyticsUtils
import jp.co.garriren.fenberex.legacy.fragments.extensions.fragmentViewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * Fragment that renders the my-list videos from MyListViewModel's uiState, either as a recycler
 * list or as a single status message. It stops the pull-to-refresh spinner when a Refresh effect
 * arrives, and a tapped item opens a tournament or game video screen.
 */
class MyListFragment : BaseFragment() {
    /**
     * The binding is assigned in onCreateView, so it must not be read before then; every view
     * access in this class goes through it.
     */
    private var binding: FragmentMyListBinding by fragmentViewBinding()

    private val viewModel by viewModels<MyListViewModel>()

    /**
     * Set in onViewCreated before the uiState collector is launched, so the collector never reads
     * it uninitialized.
     */
    private lateinit var adapter: MyListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMyListBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Both intents are sent on every resume, in this order, so the list reloads whenever the
        // screen comes back to the foreground; isRefresh false marks the load as not coming from a
        // swipe.
        viewModel.onIntent(MyListIntent.Load(isRefresh = false))
        viewModel.onIntent(MyListIntent.Resume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = MyListAdapter()
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MyListFragment.adapter
        }

        // Taps on a row call onVideoClick with that row's LineUpVideo.
        adapter.onVideoClick = ::onVideoClick

        viewModel.errorMessage.observe(viewLifecycleOwner, ErrorMessageObserver(requireContext()))
        // Collection pauses below STARTED and resumes on return, and the job is tied to the view's
        // lifecycle scope, so it is cancelled when the view is destroyed.
        viewModel.uiState
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { uiState ->
                Timber.d("Update UI")
                val isLoggedIn = uiState.isLoggedIn
                val items = uiState.items

                // True shows the list or the empty message, and false shows the login-failed text.
                // The else branch, for any other value, hides both the list and the status text.
                when (isLoggedIn) {
                    true -> {
                        binding.showMyList(isEmpty = items.isEmpty())
                    }

                    false -> {
                        binding.recyclerView.visibility = GONE
                        binding.tvLoginStatus.visibility = VISIBLE
                        binding.tvLoginStatus.text =
                            getString(R.string.login_status_failed)
                    }

                    else -> {
                        binding.recyclerView.visibility = GONE
                        binding.tvLoginStatus.visibility = GONE
                        binding.tvLoginStatus.text =
                            getString(R.string.login_status_checking)
                    }
                }

                // Items are replaced wholesale on each emission, even when the list is hidden. For
                // example, going from 3 items to 0 clears the rows, and showMyList swaps in the
                // empty message.
                adapter.items.clear()
                adapter.items.addAll(items)
                adapter.notifyDataSetChanged()

                // The progress bar follows isLoading, whatever the login branch.
                binding.progressBar.visibility = if (uiState.isLoading) VISIBLE else GONE
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.effects
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach { effect ->
                when (effect) {
                    is MyListEffect.Refresh -> {
                        // This is the only reaction to Refresh; it ends the spinner started by the
                        // swipe listener below.
                        binding.refresh.isRefreshing = false
                    }
                }.exhaustive
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        binding.refresh.setOnRefreshListener {
            // The swipe spinner keeps showing until the view model emits a Refresh effect.
            viewModel.onIntent(MyListIntent.Load(isRefresh = true))
        }
    }

    /**
     * Called only for the logged-in case. It reuses tvLoginStatus to show the empty-list message.
     */
    private fun FragmentMyListBinding.showMyList(isEmpty: Boolean) {
        val rv = recyclerView
        val tv = tvLoginStatus

        if (isEmpty) {
            rv.visibility = GONE
            tv.visibility = VISIBLE
            tv.text = getString(R.string.premium_my_list_empty)
        } else {
            rv.visibility = VISIBLE
            tv.visibility = GONE
        }
    }

    private fun onVideoClick(video: LineUpVideo) {
        // When the fragment has no context, the tap is ignored.
        context?.let {
            // A videoType other than 1 or 2 does nothing.
            when (video.videoType) {
                // Tournament video type
                1 -> {
                    // A null productId is passed as -1.
                    val intent = TournamentActivity.IntentFactory.createIntent(
                        context = it,
                        videoId = video.productId ?: -1
                    )
                    // The extra gives the launched activity this fragment's class name.
                    intent.putExtra("class_name", MyListFragment::class.java.name)
                    startActivity(intent)
                }
                // Game video type
                2 -> {
                    val intent = GameVideoActivity.IntentLauncher.createIntent(
                        context = it,
                        gameVideoId = video.productId ?: -1
                    )
                    intent.putExtra("class_name", MyListFragment::class.java.name)
                    startActivity(intent)

                    // Analytics are sent only for game videos, after the activity starts. A null
                    // field becomes the string "null" through Kotlin's nullable toString.
                    val trackingEventData =  hashMapOf<String,String>().apply {
                        put("product_group_id", video.productGroupId.toString())
                        put("product_group_name", video.title.toString())
                        put("product_id", video.productId.toString())
                        put("product_name", video.description.toString())
                        put("screen_name", "my_list")
                        put(
                            "screen_element",
                            when (video.whatVideoType) {
                                4 -> "mylist_watching"
                                5 -> "mylist_ticket"
                                else -> "other"
                            }
                        )
                    }
                    AnalyticsUtils.trackEvent(
                        eventName = "premium_content_tap",
                        eventData = trackingEventData,
                        screenName = "top"
                    )
                }
            }
        }
    }

    companion object
}
