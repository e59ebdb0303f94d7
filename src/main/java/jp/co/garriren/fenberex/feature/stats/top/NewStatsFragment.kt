/*
 * Shows the stats top screen. It asks the activity-shared view model to refresh, places a
 * StatsCategoryFragment in the container, passes tab selections to CategorySelectListener and
 * redraws the tab bar from each state emission. Collection runs in the view lifecycle scope, so it
 * stops when the view is destroyed and starts again with the next view.
 */
package jp.co.garriren.fenberex.feature.stats.top

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import jp.co.garriren.fenberex.databinding.FragmentNewStatsBinding
import jp.co.garriren.fenberex.legacy.fragments.extensions.viewBindings
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NewStatsFragment : BaseStatsFragment() {

    /**
     * Scoped to the activity, so other fragments of that activity that request this view model
     * share its state.
     */
    private val viewModel: NewStatsViewModel by activityViewModels()
    private var binding: FragmentNewStatsBinding by viewBindings()

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sent from onCreate, so recreating only the view does not start another load.
        viewModel.event(NewStatsViewModel.ViewModelEvent.RefreshEvent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewStatsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // replace removes whatever fragment the container already holds, so a recreated view does
        // not stack category fragments.
        childFragmentManager.beginTransaction().replace(
            /* containerViewId= */ binding.container.id,
            /* fragment= */ StatsCategoryFragment()
        ).commit()
        setNavigation()
        setObserver()
    }

    // onSelectListenerをセットします。
    private fun setNavigation() {
        binding.tab.setOnSelectListener(CategorySelectListener(fragment = this))
    }

    private fun setObserver() {
        setSelectedTabObserver()
        setProgressObserver()
    }

    private fun setProgressObserver() {
        viewModel.progress.onEach { progress ->
            when (progress) {
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setSelectedTabObserver() {
        // Tabs are rebuilt on each emission, and a null selection skips the highlight call.
        viewModel.state.onEach { state ->
            binding.tab.setItem(state.categoryItems.map { it.tab })

            state.selected?.let { selected ->
                binding.tab.selected(selected.categoryId)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
