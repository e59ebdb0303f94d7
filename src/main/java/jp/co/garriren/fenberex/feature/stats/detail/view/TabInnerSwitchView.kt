/*
 * Builds a row of switch cards from a TabInnerSwitchesItem and highlights the selected one.
 * setItem rebuilds the cards only when the switch list differs from the last item, then colors
 * each card and sets its selected state by comparing its type with the selected type. Each card's
 * click passes its own Switch to onClickItem; this view never changes the selection itself, so the
 * caller has to call setItem again to move the highlight.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.fenberex.R

import jp.co.garriren.fenberex.databinding.StatsSwitchItemViewBinding
import jp.co.garriren.fenberex.databinding.StatsTabInnerSwitchViewBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.common.TabInnerSwitchesItem

/**
 * Function type for the click callback; it receives the Switch that was tapped.
 */
typealias onClickItem = (TabInnerSwitchesItem.Switch) -> Unit

class TabInnerSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: StatsTabInnerSwitchViewBinding

    var onClickItem: onClickItem? = null

    /**
     * Last item passed to setItem, kept only to detect whether the switch list changed.
     */
    private var selectedItem: TabInnerSwitchesItem? = null

    init {
        val holder = LayoutInflater.from(context).inflate(R.layout.stats_tab_inner_switch_view, this, false)
        addView(holder)

        binding = StatsTabInnerSwitchViewBinding.bind(holder)
    }

    /**
     * Clears the old cards and their click listeners first, so calling this twice never leaves
     * duplicate cards.
     */
    private fun setSwitchTypes(types: List<TabInnerSwitchesItem.Switch>) {
        binding.switchHolder.removeAllViews()

        for (type in types) {
            // Inflated without attaching; the card is added at the end of apply, after its layout
            // params and listener are set.
            LayoutInflater.from(context)
                .inflate(R.layout.stats_switch_item_view, binding.switchHolder, false)
                .apply {
                    val itemBinding = StatsSwitchItemViewBinding.bind(this)

                    (this as CardView).apply {
                        // Zero width with weight 1 splits the holder's space equally, for example
                        // four switches each take a quarter.
                        layoutParams = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)

                        // The lambda captures this loop's type, so each card reports its own
                        // switch whatever is currently selected.
                        setOnClickListener {
                            onClickItem?.invoke(type)
                        }
                    }

                    // As a when expression with no else branch it must cover every SwitchType, so
                    // a new type needs a label here before the code compiles.
                    itemBinding.title.text = when (type.type) {
                        TabInnerSwitchesItem.SwitchType.All -> "ALL"
                        TabInnerSwitchesItem.SwitchType.ScorePlay -> "スコアプレイ"
                        TabInnerSwitchesItem.SwitchType.BatterRecord -> "打者成績"
                        TabInnerSwitchesItem.SwitchType.PitcherRecord -> "投手成績"
                    }

                    binding.switchHolder.addView(this)
                }
        }
    }

    fun setItem(item: TabInnerSwitchesItem) {
        // On the first call selectedItem is null, so the comparison is true and the cards are
        // built.
        if (selectedItem?.switches != item.switches) {
            setSwitchTypes(item.switches)
        }

        val switchCount = binding.switchHolder.childCount

        // Indexing into item.switches by child position is valid only when the counts match;
        // otherwise the highlighting is skipped.
        if (switchCount == item.switches.size) {
            for (index in 0 until switchCount) {
                (binding.switchHolder.getChildAt(index) as CardView)
                    .apply {
                        val itemType = item.switches[index]
                        // Matches by type rather than by Switch equality, so a selected switch
                        // whose other fields differ still lights up its card.
                        val isSelected = item.selected.type == itemType.type
                        val backgroundColorId = if (isSelected) {
                            R.color.stats_detail_selected_inner_tab
                        } else {
                            R.color.stats_detail_sub_background
                        }

                        setCardBackgroundColor(ContextCompat.getColor(context, backgroundColorId))

                        // Sets the card's own selected state, which the layout can use, alongside
                        // the background color.
                        this.isSelected = isSelected
                    }
            }
        }

        // Stored even when the list was unchanged, so the next call compares against the latest
        // switches.
        selectedItem = item
    }
}
