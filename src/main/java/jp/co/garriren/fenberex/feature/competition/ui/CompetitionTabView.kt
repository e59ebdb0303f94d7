/*
 * Shows competitions as a row of tabs above a horizontally paging list and keeps the two in step.
 * Selecting a tab scrolls the list to that page. Scrolling the list reads the snapped page from
 * the PagerSnapHelper and selects the matching tab; that selection calls back into the tab
 * listener, but stops there because the page already matches. Swiping past the last or first page
 * wraps to the other end. updateItems fills both the tabs and the pages; it rebuilds the tabs,
 * resubmits the list and returns to the first tab.
 */
package jp.co.garriren.fenberex.feature.competition.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import ca.ViewCompetitionTabBinding

import com.google.android.material.tabs.TabLayout

import et.AppLogHolder

import gb.Competition

import hb.AdItem
import hb.ListItem

import ib.CompetitionPagerAdapter
import ib.SwipeTouchListener
import ib.TabTouchListener

/**
 * 対抗戦タブ対応のコンポーネント
 *
 * @param context Context
 * @param attrs AttributeSet
 * @param defStyleAttr Int
 * @param defStyleRes Int
 */
@StabilityInferred(parameters = 0)
class CompetitionTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding = ViewCompetitionTabBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Copy of the last list passed to updateItems; its indices decide which tab positions are
     * acted on and drive the wrap-around swipes.
     */
    private val items: ArrayList<Competition> = ArrayList()
    /**
     * Looks up the listener at click time, so setOnClickListItemListener may be called after
     * construction.
     */
    private val adapter = CompetitionPagerAdapter { ti, index, li ->
        onItemClickListener?.invoke(ti, index, li)
    }
    private var onItemClickListener: ((Competition, Int, ListItem) -> Unit)? = null
    private var onTabClickListener: ((Int, Competition) -> Unit)? = null
    /**
     * Written only in onTabSelected, so it changes only after a tab selection callback has run.
     */
    private var currentTabPosition = DEFAULT_POSITION

    private val snapHelper: PagerSnapHelper = PagerSnapHelper()

    init {
        orientation = VERTICAL
        binding.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                AppLogHolder.log("onTabSelected")
                tab?.position?.also {
                    // Positions outside the current items are ignored, so currentTabPosition keeps
                    // its previous value unless the position indexes items.
                    if (it in items.indices) {
                        AppLogHolder.log("onTabSelected - update")
                        currentTabPosition = it
                        // Moves the list only when its snapped page differs, which ends the loop
                        // with checkTabPositionChanged.
                        binding.list.syncListToTab(it)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })

        binding.list.apply {
            adapter = this@CompetitionTabView.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Runs on every scroll step; checkTabPositionChanged acts only when the
                    // snapped page differs from the current tab.
                    checkTabPositionChanged(recyclerView)
                }
            })
            addOnItemTouchListener(
                SwipeTouchListener(
                    onSwipeRight = {
                        AppLogHolder.log("onSwipeRight: currentTabPosition $currentTabPosition")
                        if (items.isNotEmpty() && currentTabPosition == items.lastIndex) {
                            // With 3 items, swiping right on tab 2 selects tab 0, and the list
                            // then follows through onTabSelected.
                            selectTab(0)
                        }
                    },
                    onSwipeLeft = {
                        AppLogHolder.log("onSwipeLeft: currentTabPosition $currentTabPosition")
                        if (items.isNotEmpty() && currentTabPosition == 0) {
                            // The mirror case: swiping left on tab 0 selects the last tab, for
                            // example tab 2 of 3.
                            selectTab(items.lastIndex)
                        }
                    }
                )
            )
        }

        // Makes the list settle one page at a time, so findSnapView gives a single page position
        // for both directions of syncing.
        snapHelper.attachToRecyclerView(binding.list)
    }

    /**
     * リストアイテムのスクロール位置からタブ位置を更新する
     * @param recyclerView RecyclerView
     */
    private fun checkTabPositionChanged(recyclerView: RecyclerView) {
        // NO_POSITION when there is no layout manager or no snapped view.
        val position: Int = run {
            when (val layoutManager = recyclerView.layoutManager) {
                null -> RecyclerView.NO_POSITION
                else -> snapHelper.findSnapView(layoutManager)?.let(layoutManager::getPosition)
                    ?: RecyclerView.NO_POSITION
            }
        }

        // NO_POSITION (-1) never equals a valid tab, so it reaches selectTab, where getTabAt(-1)
        // returns null and nothing is selected.
        if (position != currentTabPosition) {
            AppLogHolder.log("checkTabPositionChanged - tabPositionChanged")
            selectTab(position)
        }
    }

    /**
     * タブ選択 *， タブ位置更新 *
     * @param position Int
     */
    fun selectTab(position: Int){
        // Out-of-range positions do nothing because getTabAt returns null. Selecting the tab that
        // is already selected goes to onTabReselected, which is empty.
        binding.tab.getTabAt(position)?.select()
    }

    private fun RecyclerView.syncListToTab(position: Int) {
        // -1 stands for no snapped view, so a missing view always leads to the scroll.
        if (position != layoutManager?.let { manager ->
                snapHelper.findSnapView(manager)?.let(manager::getPosition)
            } ?: -1
        ) {
            // Jumps to the page without animation.
            getPageLayoutManager().scrollToPosition(position)
        }
    }

    /**
     * リストアイテムをタップした時の処理を設定する
     * @param l Function3<Competition, Int, ListItem, Unit>
     */
    fun setOnClickListItemListener(
        l: (Competition, Int, ListItem) -> Unit
    ) {
        onItemClickListener = l
    }

    fun setOnClickTabListener(l: (Int, Competition) -> Unit) {
        onTabClickListener = l
    }

    /**
     * 表示するアイテムを更新する
     * @param newItems List<Competition>
     * @param newAdItems List<AdItem>
     */
    @SuppressLint("ClickableViewAccessibility")
    fun updateItems(
        newItems: List<Competition>,
        newAdItems: List<AdItem>
    ) {
        items.clear()
        items.addAll(newItems)
        // After this, adding the first tab selects it, which reaches onTabSelected with position
        // 0.
        binding.tab.removeAllTabs()

        items.forEachIndexed { index, item ->
            binding.tab.addTab(binding.tab.newTab().apply {
                text = item.name
                // index and item are captured for each tab, so a click reports the position and
                // competition from this update.
                view.setOnClickListener { onTabClickListener?.invoke(index, item) }
            })
        }
        (binding.tab.getChildAt(0) as ViewGroup).apply {
            // Treats the TabLayout's first child as holding one view per tab, and gives each view
            // its own index.
            for (i in 0..<childCount) {
                // 表示されていないオフセットタブをタップした時に一旦タブ位置のScroll処理をストップする
                getChildAt(i).setOnTouchListener(TabTouchListener(i, this@CompetitionTabView))
            }
        }

        adapter.apply {
            // Only the competitions go through submitList, so a change in the ad list, detected by
            // comparing hash codes before and after, triggers a full rebind.
            val oldHashCode = adItems.hashCode()
            adItems.clear()
            adItems.addAll(newAdItems)
            val hashCode = adItems.hashCode()

            submitList(newItems)

            if (oldHashCode != hashCode) {
                notifyDataSetChanged()
            }
        }

        // Returns to the first tab after a refresh; if currentTabPosition is already 0, nothing is
        // selected here.
        if (currentTabPosition != DEFAULT_POSITION) {
            selectTab(DEFAULT_POSITION)
        }
    }

    companion object {
        private const val DEFAULT_POSITION = 0
    }

    /**
     * The cast fails if the list has no layout manager or one that is not a LinearLayoutManager.
     */
    private fun getPageLayoutManager(): LinearLayoutManager = binding.list.layoutManager as LinearLayoutManager
}
