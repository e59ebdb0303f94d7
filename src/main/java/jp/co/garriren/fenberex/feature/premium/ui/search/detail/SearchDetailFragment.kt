/*
 * Displays search results for a filter query passed in the fragment arguments, in a RecyclerView
 * whose VideoAdapter reads the view model's videos list. SearchViewModel does the loading.
 * Observers bound to the view lifecycle toggle the no-data label, set the result text, show errors
 * as toasts and refresh the adapter when results arrive. onViewCreated builds the list before
 * observing and searching, so the adapter exists when the first searchResults update lands.
 * Tapping a video logs an analytics event and opens GameVideoActivity for its product.
 */
package jp.co.garriren.fenberex.feature.premium.ui.search.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.SearchDetailBinding
import jp.co.garriren.fenberex.feature.premium.data.SearchFilterQuery
import jp.co.garriren.fenberex.feature.premium.data.Video
import jp.co.garriren.fenberex.feature.premium.ui.gamevideo.GameVideoActivity
import jp.co.garriren.fenberex.feature.premium.utils.AnalyticsUtils
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger

class SearchDetailFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime;
     * every use goes through safe calls and does nothing then.
     */
    var binding: SearchDetailBinding? = null
    /**
     * Scoped to this fragment by viewModels(), so it outlives view recreation and keeps its videos
     * and filterQuery.
     */
    val viewModel: SearchViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_search_detail, container, false)
        // Binds the child views by hand; the first missing one is reported by its resource name.
        var missingId = R.id.imgBack
        val imgBack = ViewBindings.findChildViewById<ImageView>(view, R.id.imgBack)
        if (imgBack != null) {
            missingId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            if (recyclerView != null) {
                missingId = R.id.tvNoData
                val tvNoData = ViewBindings.findChildViewById<TextView>(view, R.id.tvNoData)
                if (tvNoData != null) {
                    missingId = R.id.tvResult
                    val tvResult = ViewBindings.findChildViewById<TextView>(view, R.id.tvResult)
                    if (tvResult != null) {
                        // Assumes the layout's root is a LinearLayout; any other root type throws
                        // ClassCastException here.
                        val root = view as LinearLayout
                        binding = SearchDetailBinding(root, imgBack, recyclerView, tvNoData, tvResult)
                        return root
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId was advanced just before that
        // lookup, so a missing tvNoData is reported as R.id.tvNoData.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the references to the destroyed views, while the fragment itself may live on.
        binding = null
    }

    /**
     * Logs a screen view on every resume, including a return from GameVideoActivity.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsLogger.logScreenView(
                "\u691c\u7d22\u7d50\u679c | SAMPLEAPP PREMIUM(\u30d7\u30ec\u30df\u30a2\u30e0) | SampleApp (Sample)",
                "/premium/search/result/"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initObserver()
        listeners()
        intentSearchFilter()
    }

    private fun initObserver() {
        // The list is disabled while loading is true.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            progressLoading(isLoading)
        }
        viewModel.noData.observe(viewLifecycleOwner) { isNoData ->
            binding?.tvNoData?.isVisible = isNoData
        }
        viewModel.resultText.observe(viewLifecycleOwner) { resultText ->
            binding?.tvResult?.text = resultText
        }
        // Skipped when the fragment has no context, so an error that arrives while detached is not
        // shown.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            context?.let {
                Toast.makeText(it, error.toString(), Toast.LENGTH_SHORT).show()
            }
        }
        // The emitted value is ignored; the adapter got viewModel.videos once in initRecyclerView,
        // so it only redraws what that same list object now holds.
        viewModel.searchResults.observe(viewLifecycleOwner) {
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    private fun listeners() {
        binding?.imgBack?.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun intentSearchFilter() {
        // Without a SearchFilterQuery argument no search is started and the list stays empty.
        val searchFilterQuery: SearchFilterQuery = arguments?.getParcelable("SearchFilterQuery") ?: return
        viewModel.filterQuery = searchFilterQuery
        viewModel.getSearchResults(searchFilterQuery)
    }

    private fun initRecyclerView() {
        binding?.recyclerView?.apply {
            val linearLayoutManager = LinearLayoutManager(activity)
            layoutManager = linearLayoutManager
            adapter = VideoAdapter(viewModel.videos).apply {
                onItemClick = this@SearchDetailFragment::onItemClick
            }
            // The scroll listener gets this fragment and the layout manager that the list uses.
            addOnScrollListener(PagingScrollListener(this@SearchDetailFragment, linearLayoutManager))
        }
    }

    private fun onItemClick(video: Video?) {
        // A null video is ignored: nothing is logged and nothing is opened.
        if (video != null) {
            AnalyticsUtils.logEvent(
                    eventParams = hashMapOf(
                            "product_group_id" to video.productGroupId.toString(),
                            "product_group_name" to video.productGroupName.toString(),
                            "product_id" to video.productId.toString(),
                            "product_name" to video.name,
                            "screen_name" to "search",
                            "screen_element" to "other",
                            "from_url" to "search"
                    ),
                    event = "premium_content_tap"
            )

            // The event is already logged even if the activity is gone and navigation is skipped.
            activity?.let {
                startActivity(GameVideoActivity.IntentLauncher.createIntent(it, video.productId).apply {
                    // Passes this fragment's fully qualified class name to the launched activity.
                    putExtra("class_name", SearchDetailFragment::class.java.name)
                })
            }
        }
    }

    private fun progressLoading(isProgress: Boolean) {
        binding?.recyclerView?.isEnabled = !isProgress
    }
}
