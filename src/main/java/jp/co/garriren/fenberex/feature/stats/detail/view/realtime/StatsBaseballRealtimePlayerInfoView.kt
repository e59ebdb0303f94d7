/*
 * Shows the live pitcher and batter side by side, each slot made of a header row plus a list. The
 * setItem method chooses the layout: if the pitcher is pitching, the pitcher goes left and the
 * batter right; otherwise the batter goes left and the pitcher right. Each slot gets its row
 * filled by bindPitcher or bindBatter, and its adapter gets a one-element or empty list. The init
 * block must run first, since it inflates the layout and installs the adapters that the getters
 * cast back. The selectedItem field keeps the last item so that an equal one skips all rebinding.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view.realtime

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.PlayerInfoRowBinding
import jp.co.garriren.fenberex.databinding.StatsBaseballRealtimePlayerInfoBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.stats.StatsRealtimeViewItem
import jp.co.garriren.fenberex.feature.stats.detail.item.stats.realtime.BatterRealtimeItem
import jp.co.garriren.fenberex.feature.stats.detail.item.stats.realtime.PitcherRealtimeItem

class StatsBaseballRealtimePlayerInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: StatsBaseballRealtimePlayerInfoBinding

    init {
        // Inflating with attachToRoot false returns the layout's own root rather than this
        // FrameLayout, which is what bind needs; addView then attaches it.
        val view =
            LayoutInflater.from(context).inflate(R.layout.stats_baseball_realtime_player_info_view, this, false)
                .also(::addView)
        binding = StatsBaseballRealtimePlayerInfoBinding.bind(view)

        // Each side gets its own adapter instance. The getters below cast back to
        // PlayerInfoListAdapter and would throw if a different adapter were set on either list.
        binding.left.adapter = PlayerInfoListAdapter()
        binding.right.adapter = PlayerInfoListAdapter()
    }

    private fun getLeftPlayerAdapter(): PlayerInfoListAdapter {
        return binding.left.adapter as PlayerInfoListAdapter
    }

    private fun getRightPlayerAdapter(): PlayerInfoListAdapter {
        return binding.right.adapter as PlayerInfoListAdapter
    }

    /**
     * A null item hides the whole row with GONE, so it takes no space. Otherwise the name, the
     * info formatted into a string resource, and the dominant hand are filled in.
     */
    fun bindBatter(row: PlayerInfoRowBinding, item: BatterRealtimeItem?) = with(row) {
        val root = root
        if (item != null) {
            root.visibility = View.VISIBLE
            name.text = item.name
            info.text = resources.getString(R.string.stats_detail_player_info_batter, item.info)
            dominantHand.setDominantHand(item.dominantHand)
        } else {
            root.visibility = View.GONE
        }
    }

    /**
     * Same steps as bindBatter, but it formats info with the pitcher string resource.
     */
    fun bindPitcher(row: PlayerInfoRowBinding, item: PitcherRealtimeItem?) = with(row) {
        val root = root
        if (item != null) {
            root.visibility = View.VISIBLE
            name.text = item.name
            info.text = resources.getString(R.string.stats_detail_player_info_pitcher, item.info)
            dominantHand.setDominantHand(item.dominantHand)
        } else {
            root.visibility = View.GONE
        }
    }

    /**
     * Compared with == in setItem, so an item equal to the last one returns early without touching
     * the views.
     */
    private var selectedItem: StatsRealtimeViewItem.Players? = null
    fun setItem(item: StatsRealtimeViewItem.Players) {
        if (selectedItem == item) return
        val batter = item.batter
        val pitcher = item.pitcher
        // The check against true treats both a null pitcher and a pitcher with isPitching false
        // the same way, so the batter takes the left slot.
        if (pitcher?.isPitching == true) {
            bindPitcher(binding.playerInfoSection.leftRow, pitcher)
            getLeftPlayerAdapter().submitList(listOf(pitcher))
            bindBatter(binding.playerInfoSection.rightRow, batter)
            // An empty list is submitted rather than skipping the call, so a player from an
            // earlier call does not stay in the list.
            getRightPlayerAdapter().submitList(if (batter != null) listOf(batter) else listOf())
        } else {
            bindBatter(binding.playerInfoSection.leftRow, batter)
            getLeftPlayerAdapter().submitList(if (batter != null) listOf(batter) else listOf())
            bindPitcher(binding.playerInfoSection.rightRow, pitcher)
            getRightPlayerAdapter().submitList(if (pitcher != null) listOf(pitcher) else listOf())
        }
        // Stored only after both sides are bound, so the next call compares against what is
        // actually shown.
        selectedItem = item
    }
}
