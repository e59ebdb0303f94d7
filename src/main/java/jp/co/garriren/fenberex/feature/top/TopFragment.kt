/*
 * Shows the top screen's item list, driven by a TopViewModel shared with the host activity.
 * onCreate sets up the ad loaders, starts a collector for ad actions on the fragment's lifecycle,
 * and only then asks the view model to fetch data. onViewCreated binds the RecyclerView and
 * collects list state and scroll actions on the view lifecycle. Each non-loading state builds a
 * fresh adapter whose callbacks route taps back here, where handleItemTap picks between an in-app
 * article, an internal URL and an external URL.
 */
package jp.co.garriren.fenberex.feature.top

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenberex.feature.anyteam.presentation.comment.view.CommentViewCallbacks
import com.fenberex.feature.anyteam.presentation.member_registration.info_input.view.BoundsUpdater
import com.fenberex.feature.auid.service.model.event.AuIdEvent
import jp.co.garriren.fenberex.core.ui.view.ItemDecorationFactory
import jp.co.garriren.fenberex.databinding.FragmentNewTopBinding
import jp.co.garriren.fenberex.di.usecase.UseCaseCallbacks
import jp.co.garriren.fenberex.feature.article.ArticleActivity
import jp.co.garriren.fenberex.feature.top.item.ArticleItem
import jp.co.garriren.fenberex.feature.top.item.PlayableTopItem
import jp.co.garriren.fenberex.feature.top.ui.TopListAdapter
import jp.co.garriren.fenberex.legacy.feature.competition.ad.CompetitionAdManager
import jp.co.garriren.fenberex.legacy.fragments.extensions.FragmentViewBindingFactory
import jp.co.garriren.fenberex.legacy.redirect.UrlRedirectionHandlerProvider
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import jp.co.garriren.fenberex.usecase.analytics.screen_view.ScreenViewEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

class TopFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment shares one TopViewModel instance with anything else
     * in the same activity.
     */
    private val viewModel by activityViewModels<TopViewModel>()
    private var binding: FragmentNewTopBinding by FragmentViewBindingFactory.create(this)
    /**
     * Both lateinit ad fields are assigned in onCreate before the ad-action collector is
     * registered, so a LoadAd action never finds them uninitialised.
     */
    private lateinit var adsLoader: AdsLoader
    private lateinit var compAdMgr: CompetitionAdManager
    /**
     * Kept as a single instance, so every adapter built by createTopListAdapter shares the same
     * tap listener.
     */
    private val adapterListener: TopAdapterListener = TopAdapterListener(this)

    /**
     * Called once in onViewCreated and again for every non-loading state, so each call must return
     * a new adapter rather than a cached one.
     */
    private fun createTopListAdapter(): TopListAdapter {
        return TopListAdapter(
            SectionHeaderCallback(),
            MatchTapCallback(this),
            BoundsUpdater(this, 2),
            UseCaseCallbacks(this, 1),
            StatsTapCallback(this),
            StatsMoreCallback(this),
            TopCallbacks(this, 0),
            PickupTapCallback(this),
            VideoTapCallback(this),
            CompetitionTapCallback(this),
            AdTapCallback(),
            CommentViewCallbacks(this, 3),
            RetryCallback(this),
            adapterListener,
            ::onPlayTimelineVideo
        )
    }

    // region Fragment LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adsLoader = AdsLoader(activity)
        adsLoader.nativeListener = com.brightcove.player.analytics.j(this)
        adsLoader.richListener = androidx.media3.common.T(this, 3)
        adsLoader.bannerListener = androidx.media3.extractor.text.c(this)

        compAdMgr = CompetitionAdManager(
            com.ramcosta.composedestinations.c(this, 2),
            AdLoadedCallback(), AdFailedCallback())

        // Runs on the fragment's own lifecycle, not the view's, so ad loading keeps working while
        // the view is torn down. It reacts only to the two ad actions; ScrollToTop is handled by
        // the view-lifecycle collector in onViewCreated.
        viewModel.scrollToTopFlow.collectWithLifecycle(this, Lifecycle.State.STARTED) { action ->
            when (action) {
                TopViewModel.TopAction.LoadAd -> {
                    adsLoader.prefetchAds()

                    // The competition ad is loaded only while a context is attached. Prefetching
                    // above does not depend on it.
                    context?.let { ctx ->
                        compAdMgr.loadAd(ctx)
                    }
                }

                TopViewModel.TopAction.LoadRichAd -> {
                    Timber.d("requestBigAdmobRichAds")
                    adsLoader.loadRichAds()
                }
                else -> {}
            }
        }

        // Called after the collector is in place, so no ad action triggered by this load is issued
        // before something is listening for it.
        viewModel.fetchAllData(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewTopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Uses the current StateFlow snapshot, so only items present at the moment of pausing are
        // paused.
        viewModel.topStateFlow.value.items.forEach {
            (it as? PlayableTopItem)?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.topStateFlow.value.items.forEach {
            (it as? PlayableTopItem)?.play()
        }
        viewModel.screenViewAnalytics.send(ScreenViewEvents.Top)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.refresh.setOnRefreshListener(TopRefreshListener(this))

        // Converts 4dp to pixels for the divider gap. For example, at density 2.0 this gives 8 px,
        // and the result is truncated by toInt.
        val dividerSpace = ItemDecorationFactory.create((4 * resources.displayMetrics.density).toInt(), 0, 1, 2)

        binding.list.addItemDecoration(dividerSpace)
        binding.list.itemAnimator = null

        binding.list.adapter = createTopListAdapter()

        viewModel.topStateFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
            if (state.loading) {
                binding.refresh.isRefreshing = true
                binding.list.isVisible = false
                binding.loading.isVisible = true
            } else {
                // Rebuilds the adapter instead of diffing into the old one. Passing true to
                // swapAdapter makes RecyclerView remove and recycle the views the previous adapter
                // created.
                createTopListAdapter().also {
                    it.submitList(state.items)
                    binding.list.swapAdapter(it, true)
                }

                binding.refresh.isRefreshing = false
                binding.list.isVisible = true
                binding.loading.isVisible = false
            }
        }

        viewModel.scrollToTopFlow.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { action ->
            when (action) {
                // The !! requires the list to have a layout manager by the time this action
                // arrives; otherwise it throws.
                TopViewModel.TopAction.ScrollToTop -> binding.list.layoutManager!!.scrollToPosition(0)
                else -> {}
            }
        }
    }

    /**
     * Passed to the adapter as a function reference. For each autoplay it sends one AuIdEvent with
     * path "/" and an event label made of a fixed prefix followed by the video url.
     */
    private fun onPlayTimelineVideo(url: String, startedAt: OffsetDateTime, lastArticleId: Int) {
        Timber.d("onPlayTimelineVideo - $url")
        viewModel.sendAuIdEvent(
            AuIdEvent(
                now = startedAt,
                lastArticleId = lastArticleId,
                path = "/",
                event = "自動再生 - $url"
            )
        )
    }

    // endregion

    // Collects the flow while the owner's lifecycle is at least in the given state.
    private fun <T> Flow<T>.collectWithLifecycle(
        owner: LifecycleOwner,
        state: Lifecycle.State,
        action: suspend (T) -> Unit
    ) {
        // repeatOnLifecycle cancels collection when the owner drops below the given state and
        // starts a new collect each time it reaches that state again.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                this@collectWithLifecycle.collect(action)
            }
        }
    }

    /**
     * Holds the fragment only so adapter taps can reach the private handleItemTap.
     */
    internal class TopAdapterListener(private val fragment: TopFragment) : TopListAdapter.Listener {
        override fun handleItemTap(item: ArticleItem, position: Int, category: String) {
            fragment.handleItemTap(item, position, category)
        }
    }

    private fun handleItemTap(item: ArticleItem, position: Int, category: String) {
        val url = item.url
        when (item.type) {
            ArticleItem.Type.Article -> {
                // If the fragment is detached, nothing happens for an article tap, including the
                // analytics event.
                activity?.let { activity ->
                    val isIntercepted = (activity.application as UrlRedirectionHandlerProvider).urlRedirectionHandler
                        .handle(
                            activity,
                            url
                        )

                    // ArticleActivity opens only when the redirection handler did not take the
                    // URL. The tap is logged in either case.
                    if (!isIntercepted) {
                        activity.startActivity(ArticleActivity.IntentFactory.createIntent(activity, item.id))
                    }

                    // For example, title "Match report" with id 42 gives "Match report [/p/42]".
                    val articleUrl = "${item.title} [/p/${item.id}]"
                    AnalyticsLogger.logEvent(hashMapOf(
                        "article_url" to articleUrl,
                        "position" to position.toString()
                    ), "top_article__tap")
                }
            }

            else -> {
                // Only Link items are logged; other non-article types open their URL without any
                // analytics event.
                if (item.type == ArticleItem.Type.Link) {
                    val map = hashMapOf("url" to url)
                    map["position"] = position.toString()
                    AnalyticsLogger.logEvent(map, "top_link__tap")
                }
                // An empty URL opens nothing. URLs containing "examplesite" are first passed
                // through toUtmUrl and opened internally; all other URLs are opened externally
                // unchanged.
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("examplesite")) {
                        val utmURL = TimeFormatter.toUtmUrl(url)
                        TimeFormatter.openInternalUrl(activity, utmURL)
                    } else {
                        TimeFormatter.openExternalUrl(activity, url)
                    }
                }
            }
        }
    }

}
