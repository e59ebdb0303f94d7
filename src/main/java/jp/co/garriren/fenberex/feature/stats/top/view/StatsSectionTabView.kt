/*
 * Builds a row of section tabs inside binding.tabContainer, one StatsSectionItemView per
 * SectionTab, and reports taps through onSelectListener. setItem caches a copy of the list and
 * returns early when the new list is equal. Otherwise it drops all container children and
 * recreates them with equal weights, setting each one's id and title.
 */
package jp.co.garriren.fenberex.feature.stats.top.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.StatsSectionTabBinding
import jp.co.garriren.fenberex.feature.stats.top.item.SectionTab
import timber.log.Timber

class StatsSectionTabView : FrameLayout {
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, styleRes: Int) : super(
        context,
        attributeSet,
        styleRes
    ) {

        val view =
            LayoutInflater.from(context).inflate(R.layout.stats_section_tab, this, false)
        addView(view)
        binding = StatsSectionTabBinding.bind(view)


    }

    val binding: StatsSectionTabBinding
    var onSelectListener: ((SectionTab) -> Unit)? = null

    /**
     * Holding a copy rather than the caller's list means a list the caller changed and passes back
     * still fails the equality check and triggers a rebuild.
     */
    private val items = mutableListOf<SectionTab>()


    fun setItem(newItems: List<SectionTab>) {
        if (items == newItems) {
            Timber.a("一致")
            return
        }
        Timber.a("不一致")

        items.clear()
        items.addAll(newItems)

        // Only tabContainer's children are removed, not the whole inflated root.
        binding.tabContainer.removeAllViews()
        newItems.forEachIndexed { index, item ->
            val view = StatsSectionItemView(context, null, 0)
            view.layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    weight = 1f
                }
            binding.tabContainer.addView(view)
            view.sectionId = item.id
            view.setTitle(item.title)
            view.setOnClickListener {
                // Passes the SectionTab captured for this view and does not change any tab's
                // selected state itself.
                onSelectListener?.invoke(item)
            }
        }
    }
}
