/*
 * Shows a row of category tabs, one StatsNavigationItemView per CategoryTab, and forwards taps to
 * onSelectListener. setItem keeps a copy of the last list and skips the rebuild when the new list
 * is equal. Otherwise it removes every child and recreates them with equal widths, each loading
 * its icon with Glide. Selection styling is left to the item views, and this class never calls
 * setSelected on them.
 */
package jp.co.garriren.fenberex.feature.stats.top.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.StatsCategoryNavigationBinding
import jp.co.garriren.fenberex.feature.stats.top.item.CategoryTab
import timber.log.Timber

class StatsCategoryNavigationTabView : FrameLayout {
    /**
     * Passes a style of 0 so the two-argument path shares the inflation logic below.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, styleRes: Int) : super(
        context,
        attributeSet,
        styleRes
    ) {

        val view =
            LayoutInflater.from(context).inflate(R.layout.stats_category_navigation_tab, this, false)
        addView(view)
        binding = StatsCategoryNavigationBinding.bind(view)


    }

    val binding: StatsCategoryNavigationBinding
    var onSelectListener: ((CategoryTab) -> Unit)? = null
    private val items = mutableListOf<CategoryTab>()

    fun setItem(newItems: List<CategoryTab>) {
        // List equality compares element by element with CategoryTab's equals, so resending the
        // same content keeps the existing views.
        if (items == newItems) {
            Timber.a("一致")
            return
        }
        Timber.a("不一致")

        items.clear()
        items.addAll(newItems)

        binding.root.removeAllViews()
        newItems.forEachIndexed { index, item ->
            val view = StatsNavigationItemView(context, null, 0)
            // Width 0 with weight 1 splits the row evenly, e.g. four tabs each take a quarter; the
            // weights only take effect if binding.root is a LinearLayout.
            view.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }
            binding.root.addView(view)
            view.navigationId = item.id
            val imageUrl = item.url
            Glide.with(view).load(imageUrl).into(view.binding.icon)
            view.setTitle(item.title)
            view.setOnClickListener {
                // The listener is read at tap time, so a listener assigned after setItem still
                // receives the tapped CategoryTab.
                onSelectListener?.invoke(item)
            }
        }
    }
}
