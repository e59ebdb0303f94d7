/*
 * Shows NPB stats as tabbed pages by linking a ViewPager2 and a TabLayout to a view model scoped
 * to the activity. Lifecycle callbacks send Create and Resume events to that view model. Its state
 * flow refills the pager's item list, and its effect flow shows messages, opens the detail screen,
 * shows the calendar dialog or moves the selected page. A second, calendar view model also sends
 * effects that open the detail screen. All collection is tied to the view lifecycle, so it stops
 * when the view is destroyed.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import jp.co.garriren.fenberex.databinding.FragmentNpbStatsBinding
import jp.co.garriren.fenberex.feature.stats.detail.StatsDetailActivity
import jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar.StatsNpbCalendarDialog
import jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar.StatsNpbCalendarViewModel
import jp.co.garriren.fenberex.legacy.fragments.extensions.fragmentViewBinding
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class NpbStatsFragment : NpbBaseFragment() {
    companion object

    /**
     * Because it is scoped to the activity, this instance outlives re-creation of the fragment's
     * view and is shared with other fragments of the same activity.
     */
    private val viewModel: NpbStatsViewModel by activityViewModels()

    private val calendarViewModelDelegate: StatsNpbCalendarViewModel by activityViewModels()

    private var binding: FragmentNpbStatsBinding by fragmentViewBinding()

    private lateinit var pagerAdapter: NpbStatsPagerAdapter

    /**
     * This is nullable so that onDestroyView can detach the mediator and drop it; onViewCreated
     * builds a new one for each view.
     */
    private var tabMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Create is sent once per fragment instance, while Resume is sent on every onResume.
        viewModel.send(NpbStatsViewModel.Event.Create)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNpbStatsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabMediator?.detach()
        tabMediator = null
    }

    override fun onResume() {
        super.onResume()
        viewModel.send(NpbStatsViewModel.Event.Resume)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ページャー内部の RecyclerView に横方向のタッチリスナーを設定
        (binding.pager.getChildAt(0) as RecyclerView).addOnItemTouchListener(
            NpbPagerTouchListener(
                Orientation.Horizontal,
                { true },
            )
        )

        // The listener above relies on the pager's first child being its internal RecyclerView;
        // the cast throws if it is not.
        pagerAdapter = NpbStatsPagerAdapter(this)
        binding.pager.adapter = pagerAdapter
        // Tab titles are read from pagerAdapter.items by position, so the list must hold the new
        // items before the adapter is notified of a change.
        tabMediator = TabLayoutMediator(
            binding.tab,
            binding.pager
        ) { tab, position ->
            tab.text = pagerAdapter.items[position].title
        }.also {
            it.attach()
        }
        binding.tab.addOnTabSelectedListener(NpbStatsTabSelectedListener(this))

        viewModel.state
            .onEach { state ->
                val currentItems = pagerAdapter.items
                val newItems = state.content.items
                // The size check is needed because zip stops at the shorter list: for current
                // [A,B] and new [A,B,C], every zipped pair is equal, but the sizes differ, so the
                // pager still refreshes.
                if (
                    currentItems.size != newItems.size ||
                    !currentItems.zip(newItems).all { it.first == it.second }
                ) {
                    // This replaces the adapter's own list in place, so items must be a mutable
                    // list.
                    currentItems.clear()
                    currentItems.addAll(newItems)
                    pagerAdapter.notifyDataSetChanged()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.effect
            .onEach { effect ->
                when (effect) {
                    is NpbStatsViewModel.Effect.ShowMessage -> {
                        // A failure while showing the message is logged, not rethrown, because an
                        // uncaught exception would end this collection.
                        try {
                            activity?.let { TimeFormatter.show(it, effect.message) }
                        } catch (e: Exception) {
                            Timber.i(e)
                        }
                    }
                    is NpbStatsViewModel.Effect.OpenDetail -> {
                        context?.let {
                            it.startActivity(StatsDetailActivity.createIntent(it, effect.id.toString()))
                        }
                    }
                    NpbStatsViewModel.Effect.ShowCalendar -> {
                        // Showing the dialog on childFragmentManager needs the fragment to be
                        // attached, so effects that arrive while it is detached are dropped.
                        if (isAdded) {
                            StatsNpbCalendarDialog.build()
                                .show(childFragmentManager, StatsNpbCalendarDialog.FRAGMENT_TAG)
                        }
                    }
                    is NpbStatsViewModel.Effect.SelectPage -> {
                        // SelectPage jumps without animation, while ResetPage uses ViewPager2's
                        // default smooth scroll to page 0; in both cases the tab indicator is
                        // moved to match.
                        binding.pager.setCurrentItem(effect.index, false)
                        binding.tab.setScrollPosition(effect.index, 0f, true)
                    }
                    is NpbStatsViewModel.Effect.ResetPage -> {
                        binding.pager.setCurrentItem(0)
                        binding.tab.setScrollPosition(0, 0f, true)
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The calendar view model is also scoped to the activity, so OpenDetail effects from the
        // calendar dialog reach this fragment.
        calendarViewModelDelegate.effect
            .onEach { effect ->
                when (effect) {
                    is StatsNpbCalendarViewModel.ViewModelEffect.OpenDetail -> {
                        context?.let {
                            it.startActivity(StatsDetailActivity.createIntent(it, effect.id.toString()))
                        }
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
