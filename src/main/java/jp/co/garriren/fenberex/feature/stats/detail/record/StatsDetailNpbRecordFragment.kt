/*
 * Shows a list of record items in a tab page whose root view is a RecyclerView, filled from the
 * state of an activity-scoped NpbRecordViewModel. The adapter is built once per fragment instance,
 * attached to each new view in onViewCreated and detached in onDestroyView. Every resume sends the
 * view model two events, LifecycleResumed and ScreenResumed, and new state reaches the adapter
 * only while the view is resumed.
 */
package jp.co.garriren.fenberex.feature.stats.detail.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import jp.co.garriren.fenberex.core.ui.view.applyRecyclerViewGradationDecorations
import jp.co.garriren.fenberex.databinding.FragmentStatsDetailTabPageBinding
import jp.co.garriren.fenberex.feature.stats.detail.StatsDetailViewModel
import jp.co.garriren.fenberex.feature.stats.detail.view.StatsDetailAdapter
import jp.co.garriren.fenberex.feature.stats.detail.view.viewholder.DetailViewHolderFactory
import jp.co.garriren.fenberex.legacy.fragments.extensions.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class StatsDetailNpbRecordFragment : StatsDetailBaseFragment() {

    /**
     * Both view models are scoped to the host activity, so sibling fragments share these
     * instances.
     */
    private val statsDetailViewModel by activityViewModels<StatsDetailViewModel>()
    private val npbRecordViewModel by activityViewModels<NpbRecordViewModel>()

    private var binding: FragmentStatsDetailTabPageBinding by viewBinding()

    /**
     * Outlives individual views, so it is attached to each new view and released again in
     * onDestroyView.
     */
    private val adapter =
        StatsDetailAdapter(
            DetailViewHolderFactory(
                navigator = ::navigateTo,
                themeProvider = ::getCurrentTheme,
            ),
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // The block restarts each time the fragment reaches RESUMED and is cancelled when it
            // drops below.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                Timber.a("RESUME - LifecycleOwner")
                npbRecordViewModel.sendEvent(NpbRecordViewModel.Event.LifecycleResumed)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentStatsDetailTabPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        npbRecordViewModel.sendEvent(NpbRecordViewModel.Event.ScreenResumed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding root is the RecyclerView itself.
        binding.root.adapter = adapter
        binding.root.applyRecyclerViewGradationDecorations()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is resumed; collectLatest cancels an unfinished block
            // when newer state arrives.
            npbRecordViewModel.state.flowWithLifecycle(
                viewLifecycleOwner.lifecycle,
                Lifecycle.State.RESUMED,
            ).collectLatest {
                Timber.a("RESUME - ViewLifecycleOwner")
                adapter.submitList(it.items)
            }
        }
    }

    override fun onDestroyView() {
        (view as? RecyclerView)?.adapter = null
        super.onDestroyView()
    }

    companion object
}
