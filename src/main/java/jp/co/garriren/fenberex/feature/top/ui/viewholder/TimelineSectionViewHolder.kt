/*
 * Binds one timeline section in one of two modes. A non-empty pickup section becomes a snapping
 * carousel with a row of page dots that advances every 10 seconds; any other section becomes a
 * plain list. bind chooses the mode, sets up the carousel and seeds currentPage at a large start
 * position. startAutoScroll then raises currentPage on a timer, updating the dots and scrolling to
 * match. Attaching the view starts that job, and detaching cancels it.
 */
package jp.co.garriren.fenberex.feature.top.ui.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearSnapHelper
import com.fenberex.R
import jp.co.garriren.fenberex.core.ui.view.ItemDecorationFactory
import jp.co.garriren.fenberex.databinding.TimelineSectionBinding
import jp.co.garriren.fenberex.feature.section.ui.AutoScrollSectionListAdapter
import jp.co.garriren.fenberex.feature.section.ui.SectionListAdapter
import jp.co.garriren.fenberex.feature.top.SectionCategoryEventListener
import jp.co.garriren.fenberex.feature.top.item.SectionTopItem
import jp.co.garriren.fenberex.feature.top.item.TopItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * One MainScope lasts for the holder's lifetime, and both the positioning coroutine and the
 * auto-scroll job run in it, so their view calls happen on the main thread.
 */
class TimelineSectionViewHolder(
    val binding: TimelineSectionBinding,
    sectionListener: SectionCategoryEventListener,
    val context: Context
) : BaseViewHolder(binding.root) {

    val scope = MainScope()
    /**
     * Null means no auto-scroll job is running; startAutoScroll checks this to run at most one
     * job, and onDetached resets it so a later attach can start a new one.
     */
    var autoScrollJob: Job? = null
    /**
     * Holds an adapter position in the carousel, not a dot index; updateIndicators reduces it
     * modulo the dot count.
     */
    var currentPage = 0
    private var autoScrollListener: AutoScrollListener? = null

    init {
        val density = itemView.resources.displayMetrics.density
        // Converts 4 dp to pixels, e.g. 8 px at density 2.0, and uses it as the spacing in both
        // lists.
        val itemSpacing = (4 * density).toInt()
        binding.sectionRecycler.addItemDecoration(
            ItemDecorationFactory.Builder.create(0,itemSpacing,2,1))
        binding.autoScrollRecycler.addItemDecoration(
            ItemDecorationFactory.Builder.create(0,itemSpacing,2,1))
        binding.sectionRecycler.adapter = SectionListAdapter(sectionListener)
        binding.autoScrollRecycler.adapter = AutoScrollSectionListAdapter(sectionListener)
    }

    override fun onAttached() {
        startAutoScroll()
    }

    override fun onDetached() {
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    override fun bind(topItem: TopItem?) {
        if (topItem !is SectionTopItem) return

        binding.titleText.text = topItem.section.title
        val isPickup = topItem.section.title == "ピックアップ"

        val sections = topItem.section.sections

        // An empty pickup has no carousel to start, so it takes the plain list.
        if (isPickup && sections.isNotEmpty()) {
            setAutoScrollVisible(true)
            val recycler = binding.autoScrollRecycler
            (recycler.adapter as AutoScrollSectionListAdapter).submitList(sections)
            val layoutManager = CenterLinearLayoutManager(context)
            recycler.layoutManager = layoutManager
            // SnapHelper's attach throws if the RecyclerView already has a fling listener, so a
            // rebind would fail without first clearing the one left by the previous snap helper.
            recycler.onFlingListener = null
            val snapHelper = LinearSnapHelper()
            snapHelper.attachToRecyclerView(recycler)

            // Start at the largest multiple of the section count not above 1073741823
            val startPosition = 1073741823 - (1073741823 % sections.size)
            // Because startPosition % size is 0, the first page matches indicator 0; e.g. 5
            // sections: 1073741823 % 5 = 3, giving 1073741820.
            currentPage = startPosition
            val setAutoScrollViewAction = SetAutoScrollViewAction(
                manager = layoutManager,
                holder = this,
                targetPosition = startPosition
            )
            // This coroutine is not stored in autoScrollJob, so onDetached does not cancel it; it
            // only waits for the first layout and then jumps to startPosition.
            scope.launch {
                setAutoScrollViewAction()
            }

            val autoScrollSizeReset = sections.size
            val indicatorContainer = binding.indicatorContainer
            // Clearing first stops a rebind from appending a second set of dots, which would also
            // change the modulus used in updateIndicators.
            indicatorContainer.removeAllViews()
            val arrows = arrayOfNulls<ImageView>(autoScrollSizeReset)
            var params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The margin is in raw pixels and not scaled by density, and every dot shares this one
            // params object.
            params.leftMargin = 30
            for(i in arrows.indices){
                arrows[i] = ImageView(context).also{ view ->
                    view.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.arrow_indicator_inactivie))
                }
                arrows[i]?.layoutParams = params
                indicatorContainer.addView(arrows[i])
            }
            updateIndicators(0)
            // Removing the previous listener keeps only one listener attached across rebinds.
            autoScrollListener?.let { recycler.removeOnScrollListener(it) }
            autoScrollListener = AutoScrollListener(this, layoutManager).also {
                recycler.addOnScrollListener(it)
            }
            // If a job from an earlier bind is still running, this returns at once and the
            // existing 10-second timing carries on.
            startAutoScroll()
        } else {
            setAutoScrollVisible(false)
            (binding.sectionRecycler.adapter as SectionListAdapter).submitList(sections)
        }
    }

    fun updateIndicators(position: Int) {
        val total = binding.indicatorContainer.childCount
        // Returning here prevents a modulo by zero below.
        if (total <= 0) return

        // For example, 5 dots and position 1073741822 give index 2.
        val activeIndex = position % total
        for (i in 0 until total) {
            val image = binding.indicatorContainer.getChildAt(i) as ImageView
            if (i == activeIndex) {
                image.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.arrow_indicator_active)
                )
            } else {
                image.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.arrow_indicator_inactivie)
                )
            }
        }
    }

    fun setAutoScrollVisible(visible: Boolean) {
        // The plain list always takes the opposite visibility to the carousel and its dots.
        val autoScrollVisibility = if(!visible) View.VISIBLE else View.GONE
        binding.sectionRecycler.visibility = autoScrollVisibility
        binding.autoScrollRecycler.visibility = if(visible) View.VISIBLE else View.GONE
        binding.indicatorContainer.visibility = if(visible) View.VISIBLE else View.GONE
    }

    fun startAutoScroll() {
        // Only a visible carousel auto-scrolls, so in plain-list mode onAttached starts nothing.
        if(binding.autoScrollRecycler.visibility != View.VISIBLE) return
        if (autoScrollJob != null) return

        autoScrollJob = scope.launch {
            // The first advance comes 10 seconds after the start, and then one follows every 10
            // seconds until the job is cancelled.
            delay(10000L)
            while (isActive) {
                currentPage++
                Timber.a("pagePositionOfRecyclerView: $currentPage")
                updateIndicators(currentPage)
                binding.autoScrollRecycler.smoothScrollToPosition(currentPage)
                delay(10000)
            }
        }
    }
}
