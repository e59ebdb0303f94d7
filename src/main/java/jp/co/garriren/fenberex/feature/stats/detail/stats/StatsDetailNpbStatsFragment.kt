/*
 * Shows one tab of a stats detail screen as a list. While the fragment is resumed, it asks the
 * activity-scoped detail view model to fetch data for tab position 3. It also pushes each state
 * from a second activity-scoped view model into a RecyclerView adapter. onResume and onPause
 * report visibility to that second view model, and the adapter is detached when the view is
 * destroyed.
 */
package jp.co.garriren.fenberex.feature.stats.detail.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.ramcosta.composedestinations.spec.f
import com.ramcosta.composedestinations.spec.g
import jp.co.garriren.fenberex.core.ui.view.RecyclerViewUtils
import jp.co.garriren.fenberex.databinding.FragmentStatsDetailTabPageBinding
import jp.co.garriren.fenberex.legacy.fragments.extensions.viewBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class StatsDetailNpbStatsFragment : StatsDetailBaseFragment() {

    companion object{}

    /**
     * Scoped to the host activity, so both view models outlive this fragment's views.
     */
    private val detailViewModel: jp.co.garriren.fenberex.feature.stats.detail.StatsDetailViewModel by activityViewModels()
    private val npbStatsViewModel by activityViewModels<StatsDetailNpbStatsViewModel>()
    private var binding: FragmentStatsDetailTabPageBinding by viewBinding()
    /**
     * Built once per fragment instance, so it outlives each view it is attached to.
     */
    private val adapter = jp.co.garriren.fenberex.feature.stats.detail.view.StatsDetailAdapter(
        jp.co.garriren.fenberex.feature.stats.detail.view.viewholder.DetailViewHolderFactory(
            onNextRouteClick = f(this, 3),
            onNoticeButtonClick = g(this, 4),
        ),
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // The block runs again every time the fragment reaches RESUMED, so a non-forced fetch
            // is sent on each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                Timber.a("RESUME - LifecycleOwner")
                detailViewModel.sendEvent(
                    jp.co.garriren.fenberex.feature.stats.detail.StatsDetailViewModel.ViewEvent.FetchData(
                        tabPosition = 3,
                        cmst = null,
                        forceRefresh = false,
                    ),
                )
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentStatsDetailTabPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        npbStatsViewModel.sendEvent(StatsDetailNpbStatsViewModel.Event.VisibilityEvent(false))
    }

    override fun onResume() {
        super.onResume()
        npbStatsViewModel.sendEvent(StatsDetailNpbStatsViewModel.Event.VisibilityEvent(true))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding's root is the RecyclerView itself.
        binding.root.adapter = adapter
        RecyclerViewUtils.setup(binding.root)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below RESUMED, and collectLatest drops an unfinished state when a
            // newer one arrives.
            npbStatsViewModel.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collectLatest { state ->
                    Timber.a("RESUME - ViewLifecycleOwner")
                    adapter.submitList(state.items)
                }
        }
    }

    override fun onDestroyView() {
        (view as? RecyclerView)?.adapter = null
        super.onDestroyView()
    }
}
