/*
 * Shows a statistics tab page as a RecyclerView list of items from NpbProgressViewModel and
 * reports resume events back to that ViewModel. Both ViewModels are activity-scoped, so they are
 * shared with other fragments of the same activity. Item and link clicks go to
 * StatsDetailViewModel, and progress entry taps go to progressViewModel.handleItem. Each resume
 * sends two actions: LifecycleResumed from the repeatOnLifecycle block started in onCreate, and
 * ScreenResumed from onResume.
 */
package jp.co.garriren.fenberex.feature.stats.detail.progress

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
import jp.co.garriren.fenberex.core.ui.view.RecyclerViewUtils
import jp.co.garriren.fenberex.databinding.FragmentStatsDetailTabPageBinding
import jp.co.garriren.fenberex.feature.stats.detail.StatsDetailViewModel
import jp.co.garriren.fenberex.feature.stats.detail.item.progress.ProgressItemModel
import jp.co.garriren.fenberex.feature.stats.detail.view.StatsDetailAdapter
import jp.co.garriren.fenberex.feature.stats.detail.view.viewholder.DetailViewHolderFactory
import jp.co.garriren.fenberex.legacy.fragments.extensions.autoCleared
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class StatsDetailNpbProgressFragment : StatsDetailBaseFragment() {
    private val statsDetailViewModel by activityViewModels<StatsDetailViewModel>()
    private val progressViewModel by activityViewModels<NpbProgressViewModel>()

    private var binding: FragmentStatsDetailTabPageBinding by autoCleared()

    /**
     * Built once per fragment instance and reused when the view is recreated, which is why
     * onDestroyView detaches it from the old RecyclerView.
     */
    private val adapter = StatsDetailAdapter(
        DetailViewHolderFactory(
            { statsDetailViewModel.onItemClicked(it) },
            { statsDetailViewModel.onLinkClicked(it) }
        ) { model: ProgressItemModel.ProgressItemModelEntry ->
            progressViewModel.handleItem(model)
        })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // RESUMED になるたびに ViewModel へ通知する
        lifecycleScope.launch {
            // The block restarts every time the fragment reaches RESUMED and is cancelled when it
            // drops below, so the action is sent once per resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                Timber.d("RESUME - LifecycleOwner")
                progressViewModel.sendAction(NpbProgressViewModel.NpbProgressAction.LifecycleResumed)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStatsDetailTabPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // onResume でも別のアクションとして通知する
        progressViewModel.sendAction(NpbProgressViewModel.NpbProgressAction.ScreenResumed)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The inflated root is itself the RecyclerView.
        binding.root.adapter = adapter
        RecyclerViewUtils.setup(binding.root)

        viewLifecycleOwner.lifecycleScope.launch {
            progressViewModel
                .state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collectLatest { state ->
                    Timber.d("RESUME - ViewLifecycleOwner")
                    adapter.submitList(state.items)
                }
        }
    }

    override fun onDestroyView() {
        (view as? RecyclerView)?.adapter = null
        super.onDestroyView()
    }

    companion object
}
