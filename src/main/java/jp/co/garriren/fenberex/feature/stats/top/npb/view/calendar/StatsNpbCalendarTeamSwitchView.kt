/*
 * Shows a grid of team switches plus a separate unset card, and forwards a tap on either to
 * onClickSwitchListener. The list adapter and its two dividers are installed while the binding is
 * inflated. setItems hands the items to that adapter and recolors the unset card: it gets the
 * highlight color when no item is selected and dark gray otherwise.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb.view.calendar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.fenberex.R
import jp.co.garriren.fenberex.core.ui.view.ItemDecorationFactory
import jp.co.garriren.fenberex.databinding.StatsNpbCalendarTeamSwitchBinding

class StatsNpbCalendarTeamSwitchView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {

    private val binding: StatsNpbCalendarTeamSwitchBinding = StatsNpbCalendarTeamSwitchBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    ).apply {
        val list = this.list
        // The listener property is read at tap time, so assigning onClickSwitchListener after
        // construction still takes effect.
        list.adapter = StatsNpbCalendarTeamSwitchListAdapter { team ->
            onClickSwitchListener?.invoke(team)
        }
        // Converts 1dp to pixels and clamps it to at least 1, so at density 0.75 the value 0
        // becomes 1 and the divider still shows.
        val dividerSize = (1 * resources.displayMetrics.density).toInt()
            .let { if (it == 0) 1 else it }
        list.addItemDecoration(
            ItemDecorationFactory.create(
                dividerSize,
                0,
                1,
                2
            )
        )
        list.addItemDecoration(
            ItemDecorationFactory.create(
                0,
                dividerSize,
                2,
                1
            )
        )
        unset.label.text = Switch.Team.Unset.shortName
        unset.root.setOnClickListener {
            onClickSwitchListener?.invoke(Switch.Team.Unset)
        }
    }

    /**
     * Runs after binding is initialized because it is declared later, so the unset card starts
     * highlighted until setItems says otherwise.
     */
    init {
        updateCardColor(isUnsetTeam = true)
    }

    fun updateCardColor(isUnsetTeam: Boolean) {
        binding.unset.root.setCardBackgroundColor(
            if (isUnsetTeam) ContextCompat.getColor(binding.root.context, R.color.red_sports_bull) else Color.rgb(34, 34, 34)
        )
    }

    private val adapter: StatsNpbCalendarTeamSwitchListAdapter
        get() = binding.list.adapter as StatsNpbCalendarTeamSwitchListAdapter

    var onClickSwitchListener: ((Switch.Team) -> Unit)? = null

    fun setItems(items: List<TeamSwitchItem>) {
        adapter.submitList(items)
        // The unset card counts as selected only when no item in the new list is selected.
        updateCardColor(items.firstOrNull { it.selected } == null)
    }
}
