/*
 * Runs a premium search screen with a two-column grid of conditions, a vertical stack of filter
 * views, and LiveData observers tied to the view lifecycle. onCreateView inflates the binding.
 * onViewCreated then wires the grid adapter, observers and click listeners, renders the filters,
 * starts a search with no condition and logs an impression event carrying the "class_name"
 * argument. Tapping a grid item makes it the only selected condition and searches by its id, where
 * id -1 means no condition. onDestroyView sets the binding to null, so every access goes through
 * safe calls.
 */
package jp.co.garriren.fenberex.feature.premium.ui.search.top

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.FragmentSearchTopBinding
import jp.co.garriren.fenberex.di.usecase.FilterSelectHandler
import jp.co.garriren.fenberex.feature.article.component.body.full.text.FullTextHandler
import jp.co.garriren.fenberex.feature.article.component.body.full.text.FullTextLinkHandler
import jp.co.garriren.fenberex.feature.emailregistration.RegisterResultHandler
import jp.co.garriren.fenberex.feature.premium.data.Condition
import jp.co.garriren.fenberex.feature.premium.extensions.ViewExtensions
import jp.co.garriren.fenberex.feature.premium.utils.AnalyticsUtils
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger
import kotlin.jvm.internal.FunctionAdapter

class SearchTopFragment : Fragment() {
    private val viewModelDelegate by viewModels<SearchTopViewModel>()
    val viewModel: SearchTopViewModel get() = viewModelDelegate
    private var binding: FragmentSearchTopBinding? = null
    var ready = true
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchTopBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.let { recyclerView ->
            val adapter = ConditionAdapter(viewModel.conditions)
            recyclerView.layoutManager = GridLayoutManager(activity, 2)
            recyclerView.adapter = adapter
            // Grid taps go to onTitleItemClick through a method reference, so selection and search
            // logic sit in one place.
            adapter.onItemClick = this::onTitleItemClick
        }
        // Observers are bound to viewLifecycleOwner rather than the fragment, so they stop before
        // onDestroyView clears the binding.
        viewModel.selectedChanged.observe(viewLifecycleOwner, FunctionObserver(RegisterResultHandler(this, 1)))
        viewModel.suggestions.observe(viewLifecycleOwner, FunctionObserver(FullTextHandler(this, 1)))
        viewModel.searchState.observe(viewLifecycleOwner, FunctionObserver(FullTextLinkHandler(this, 2)))
        viewModel.loading.observe(viewLifecycleOwner, FunctionObserver(AccountSettingViewModel(this)))
        // Navigation is requested by setting routerFlag on the view model; this fragment only
        // chooses the route value.
        binding?.tvSearch?.setOnClickListener {
            viewModel.routerFlag.value = SearchRouters.CONDITIONS
        }
        binding?.imgBack?.setOnClickListener {
            viewModel.routerFlag.value = SearchRouters.BACK
        }
        binding?.llRoot?.setOnClickListener {
            binding?.edtSearch?.let { view -> ViewExtensions.hideKeyboard(view) }
        }
        renderFilters()
        // The first search passes null, the same argument used for the id -1 entry.
        viewModel.search(null)
        val intent = Intent()
        intent.putExtra(
            "class_name",
            arguments?.getString("class_name")
        )
        AnalyticsUtils.logEvent(intent, eventName = "premium_search_imp")
    }

    /**
     * Keeps exactly one condition selected: all selected ones are cleared before the tapped one is
     * marked.
     */
    private fun onTitleItemClick(condition: Condition) {
        binding?.edtSearch?.let { ViewExtensions.hideKeyboard(it) }
        // renderFilters reads selectedId, and -1 matches the id of the unselected entry.
        viewModel.selectedId = -1
        val selectedConditions = viewModel.conditions.filter { it.isSelected }
        selectedConditions.map {
            it.isSelected = false
        }
        condition.isSelected = true
        viewModel.selectedChanged.value = true
        // For example, tapping a condition with id 7 calls search("7"), while the -1 entry calls
        // search(null).
        if (condition.id != -1) {
            viewModel.search(condition.id.toString())
        } else {
            viewModel.search(null)
        }
    }

    fun renderFilters() {
        // Existing filter views are removed first, so calling this again rebuilds the list instead
        // of adding to it.
        binding?.llFilter?.removeAllViews()
        viewModel.filters.forEach {
            // Each filter gets a leading "unselected" entry with id -1
            val filters = mutableListOf<Condition>()
            if (it.conditions.firstOrNull()?.id != -1) {
                val stringAll = getString(R.string.search_text_unselected)
                filters.add(Condition(id = -1, itemName = stringAll, isSelected = true))
            }
            filters.addAll(it.conditions)
            it.conditions = filters
            val filterView = FilterView(activity, it, FilterSelectHandler(this, 1))
            filterView.tag = it.title
            // Only the filter whose title matches the video passes string restores its selection
            // from selectedId.
            if (it.title == getString(R.string.search_video_passes)) {
                filterView.setItemSelectedById(viewModel.selectedId)
            }
            binding?.llFilter?.addView(filterView)
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen name and path are logged on every resume, not only on the first display.
        AnalyticsLogger.logScreen(
            "検索 | SAMPLEAPP PREMIUM(プレミアム) | サンプルアプリ (サンプル)",
            "/premium/search/"
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The keyboard is hidden while edtSearch is still reachable, before the binding is
        // dropped.
        if (binding != null) {
            binding?.let { ViewExtensions.hideKeyboard(it.edtSearch) }
        }
        binding = null
    }

    // Adapts a plain function to a LiveData observer
    private class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }

        /**
         * Two wrappers around the same function compare equal, and hashCode uses the same
         * function, so equals and hashCode stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }
}
