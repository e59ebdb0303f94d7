/*
 * Keeps a tab strip and a snapping RecyclerView of pages in step, in both directions. Picking a
 * tab scrolls the list to the page with the same index. Scrolling the list until it settles on
 * another page selects that tab. That selection runs back through the tab listener, which updates
 * selectedPosition. The PagerSnapHelper makes the list stop on one page at a time, and it also
 * reports which page is currently snapped. Both directions compare that snapped page with the
 * wanted index, so each hand-off stops after one round instead of looping.
 */
package jp.co.garriren.fenberex.legacy.feature.competition.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.fenberex.R
import com.fenberex.feature.anyteam.presentation.member_registration.phone_number.ImageFetcherFactory
import jp.co.garriren.fenberex.DiskCacheFactory
import jp.co.garriren.fenberex.databinding.ViewCompetitionTabBinding
import jp.co.garriren.fenberex.legacy.feature.competition.item.CompetitionItem
import jp.co.garriren.fenberex.legacy.feature.competition.item.list.CompetitionArticleListItem
import timber.log.Timber

class CompetitionTabView : LinearLayout {

    private val binding: ViewCompetitionTabBinding
    private val snapHelper = PagerSnapHelper()
    private val adapter = UiState(TabItemsProvider(this))

    private val items = mutableListOf<CompetitionItem>()
    /**
     * Last tab index the tab listener accepted. onScrolled compares the snapped page with it, so
     * selectTab is called only when the page really changes.
     */
    private var selectedPosition: Int = Companion.defaultPosition

    private var onClickTabListener: ((position: Int, item: CompetitionItem) -> Unit)? = null
    private var onClickListItemListener: ((item: CompetitionItem, position: Int, list: CompetitionArticleListItem) -> Unit)? = null

    /**
     * Casts on every read, so the list must keep a LinearLayoutManager or this getter throws
     * ClassCastException.
     */
    private val pageLayoutManager
        get() = (binding.list.layoutManager as LinearLayoutManager)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr, 0) {
        // Passing this as the root attaches the inflated children to this view, which is why the
        // binding is built from this rather than from the inflate result.
        LayoutInflater.from(context).inflate(R.layout.view_competition_tab, this)
        binding = ViewCompetitionTabBinding.bind(this)
        this.orientation = VERTICAL
        // The tab listener is installed before the list is wired, so the first tab added later is
        // already routed through it.
        initTab()
        initList()
    }

    private fun initTab() {
        binding.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Timber.a("onTabSelected")
                val selectedTabPosition = tab?.position

                // A tab index with no matching page is ignored. With an empty page list, nothing
                // is updated or scrolled.
                if (selectedTabPosition != null && selectedTabPosition in 0 until adapter.itemCount) {
                    Timber.a("onTabSelected - update")
                    selectedPosition = selectedTabPosition
                    scrollPageToPosition(selectedTabPosition)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun initList() {
        binding.list.adapter = adapter
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                // No layout manager or no snapped child gives -1. TabLayout.getTabAt(-1) returns
                // null, so the selectTab call that follows does nothing.
                val tabPosition = layoutManager?.let { manager ->
                    snapHelper.findSnapView(manager)?.let { manager.getPosition(it) }
                } ?: -1

                // Example: the user swipes from page 0 to page 2. Here 2 != 0, so selectTab(2)
                // runs, and onTabSelected sets selectedPosition to 2. scrollPageToPosition then
                // sees page 2 already snapped and does not scroll. Later scroll callbacks match
                // and skip this branch.
                if (tabPosition != selectedPosition) {
                    Timber.a("checkTabPositionChanged - tabPositionChanged")
                    selectTab(tabPosition)
                }
            }
        })

        binding.list.addOnItemTouchListener(
            ListTouchListener(
                DiskCacheFactory(this, 4),
                ImageFetcherFactory(this, 5)
            )
        )
        // Attached last, after the adapter and listeners. From here flings settle on a single
        // page, and findSnapView can report the page in view.
        snapHelper.attachToRecyclerView(binding.list)
    }

    private fun scrollPageToPosition(position: Int) {
        val layoutManager = binding.list.layoutManager
        // Same snapped-page lookup as onScrolled, with -1 when nothing is snapped.
        val targetPosition = layoutManager?.let { manager ->
            snapHelper.findSnapView(manager)?.let { manager.getPosition(it) }
        } ?: -1
        // Skipping the jump when the page is already shown keeps a scroll-driven tab change from
        // scrolling again. scrollToPosition jumps without animation.
        if (targetPosition != position) {
            pageLayoutManager.scrollToPosition(position)
        }
    }

    fun selectTab(selectPosition: Int) {
        // An index outside the tabs yields null and nothing happens. Selecting a different tab
        // triggers onTabSelected, which moves the page.
        binding.tab.getTabAt(selectPosition)?.select()
    }

    fun setOnClickListItemListener(l: (item: CompetitionItem, position: Int, list: CompetitionArticleListItem) -> Unit) {
        onClickListItemListener = l
    }

    fun setOnClickTabListener(l: (position: Int, item: CompetitionItem) -> Unit) {
        onClickTabListener = l
    }

    companion object {
        /**
         * Index assumed selected before any tab or scroll event arrives.
         */
        const val defaultPosition = 0
    }
}
