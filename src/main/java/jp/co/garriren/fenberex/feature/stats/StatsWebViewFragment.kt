/*
 * Hosts a web view that loads a statistics page from the "url" fragment argument and reports page
 * views to analytics. Loading state and one-off events come from StatsWebViewModel as two flows.
 * The state flow drives the pull-to-refresh spinner and an overlay view. The event flow either
 * opens StatsDetailActivity for a game id or shows a no-connection dialog. The view binding exists
 * only between onCreateView and onDestroyView, so every use of it goes through a null-safe call.
 */
package jp.co.garriren.fenberex.feature.stats

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.FragmentStatsWebViewBinding
import jp.co.garriren.fenberex.feature.stats.detail.StatsDetailActivity
import jp.co.garriren.fenberex.legacy.utils.UrlUtils
import jp.co.garriren.fenberex.legacy.utils.clearCache
import jp.co.garriren.fenberex.legacy.utils.configureWebSettings
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class StatsWebViewFragment : BaseFragment() {

    private val viewModel by viewModels<StatsWebViewModel>()
    private val tracker = ScrollStateHolder()
    private val chromeHelper = ObserverWrapper(StatsTracker())

    /**
     * Set in onCreateView and cleared in onDestroyView, so any call made after the view is gone
     * does nothing.
     */
    var binding: FragmentStatsWebViewBinding? = null

    /**
     * Logs the title together with the host and path of the current page. It returns without
     * logging when no title is known, the web view has no URL, or parsing throws. onResume calls
     * it with no title, so the web view's own title is used there.
     */
    fun logPageView(title: String? = null) {
        // Falls back to the page title shown by the web view
        val pageTitle = title ?: binding?.web?.title ?: return
        binding?.web?.let {
            val url = it.url ?: return
            val path = try {
                Uri.parse(url).let { uri ->
                    uri.host + uri.path
                }
            } catch (throwable: Exception) {
                Timber.i(throwable)
                null
            }
            val pagePath = path ?: return
            AnalyticsLogger.log(pageTitle, pagePath)
        }
    }

    /**
     * The spinner and the overlay always switch together, so the overlay is visible exactly while
     * loading is shown.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            binding?.run {
                refresh.isRefreshing = true
                uiBlocker.visibility = View.VISIBLE
            }
        } else {
            binding?.run {
                refresh.isRefreshing = false
                uiBlocker.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentStatsWebViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        logPageView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            uiBlocker.setOnClickListener(ViewClickListener())
            web.also {
                it.settings.configureWebSettings()
                clearCache()
                it.webViewClient = StatsWebViewClient(
                    onPageLoaded = PageLoadCallback(this@StatsWebViewFragment),
                    onPageError = ErrorHandler(this, this@StatsWebViewFragment)
                )
                it.webChromeClient = StatsWebChromeClient(this@StatsWebViewFragment)

                // The "url" argument is required; if it is absent, the !! throws
                // NullPointerException here.
                val statsUrl = arguments?.getString("url")!!
                val normalized = UrlUtils.normalize(statsUrl)
                Timber.d("stats url = $normalized")
                it.loadUrl(normalized)
            }
            refresh.setOnRefreshListener {
                // Reloads the page currently shown, which may differ from the argument URL after
                // in-page navigation.
                web.reload()
            }
        }

        // Collected in the view lifecycle scope, so collection stops when the view is destroyed,
        // matching the lifetime of the binding.
        viewModel.state.onEach { state ->
            setLoading(state.isLoading)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.eventFlow.onEach { event ->
            when (event) {
                is StatsWebViewModel.Action.OpenStatsDetail -> context?.let {
                    startActivity(
                        StatsDetailActivity.Launcher.createIntent(
                            it,
                            event.gameId
                        )
                    )
                }

                StatsWebViewModel.Action.ReportError ->
                    context?.let {
                        AlertDialog.Builder(it)
                            .setMessage(R.string.stats_top_error_no_connection)
                            .setPositiveButton(R.string.ok, DismissClickListener())
                            .show()
                    }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
