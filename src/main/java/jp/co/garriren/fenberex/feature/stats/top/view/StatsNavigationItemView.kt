/*
 * Shows a single category tab: it inflates its layout, holds the tab's id and title, and styles
 * itself from the View's selected state. refreshStyle runs once at construction and again on every
 * setSelected call. Selected tabs get the selected drawable and full opacity, and the others get
 * the unselected drawable at half opacity.
 */
package jp.co.garriren.fenberex.feature.stats.top.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.StatsNavigationItemBinding

class StatsNavigationItemView : FrameLayout {
    constructor(context: Context, attributeSet: AttributeSet?, styleRes: Int) : super(
        context,
        attributeSet,
        styleRes
    ) {

        val view =
            LayoutInflater.from(context).inflate(R.layout.stats_navigation_item, this, false)
        addView(view)
        binding = StatsNavigationItemBinding.bind(view)


        // Applies the starting look at creation, when isSelected still holds the View default of
        // false.
        refreshStyle()
    }

    val binding: StatsNavigationItemBinding
    /**
     * Empty until the parent tab view assigns the CategoryTab id.
     */
    var navigationId: String = ""

    fun refreshStyle() {
        val selectedAlpha = 1f
        val unselectedAlpha = 0.5f
        if (isSelected) {
            binding.root.setBackgroundResource(R.drawable.stats_bg_navigation_selected)
            binding.icon.alpha = selectedAlpha
            binding.title.alpha = selectedAlpha
        } else {
            binding.root.setBackgroundResource(R.drawable.stats_bg_navigation_unselected)
            binding.icon.alpha = unselectedAlpha
            binding.title.alpha = unselectedAlpha
        }
    }

    override fun setSelected(selected: Boolean) {
        // super must run first so isSelected already holds the new value when refreshStyle reads
        // it.
        super.setSelected(selected)
        refreshStyle()
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }
}
