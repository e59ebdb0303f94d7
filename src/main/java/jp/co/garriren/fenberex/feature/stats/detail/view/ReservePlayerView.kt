/*
 * Displays a title above two reserve-player lists, lhs and rhs, each with its own adapter.
 * submitPlayerLists pads whichever list is shorter with placeholder rows so both lists have the
 * same length, then submits each list to its adapter.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.StatsDetailReservePlayerBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.stats.ReservePlayerItems.StatsDetailReservePlayerItem
import kotlin.math.max

class ReservePlayerView : FrameLayout {
    private val binding: StatsDetailReservePlayerBinding

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.stats_detail_reserve_player, this, false)
            .also { addView(it) }
            .run {
                binding = StatsDetailReservePlayerBinding.bind(this)
            }

        // Both lists get vertical dividers and have change animations turned off, so rows updated
        // by a new submission are redrawn without a cross-fade.
        binding.lhsTeamList.run {
            adapter = ReservePlayersListAdapter()
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        binding.rhsTeamList.run {
            adapter = ReservePlayersListAdapter()
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    fun setTitle(@StringRes resId: Int) {
        binding.title.text = resources.getString(resId)
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

    fun submitPlayerLists(
        lhsPlayers: ArrayList<StatsDetailReservePlayerItem>,
        rhsPlayers: ArrayList<StatsDetailReservePlayerItem>,
    ) {
        // These refer to the caller's lists rather than copies, so the padding rows are added to
        // the lists that were passed in.
        val adjustedLhs = lhsPlayers
        val adjustedRhs = rhsPlayers
        // Pad the shorter list with placeholder rows so both columns have the same length
        val maxSize = max(adjustedLhs.size, adjustedRhs.size)
        if (maxSize > adjustedLhs.size) {
            // The same placeholder instance is reused for every padding row.
            val dummy = StatsDetailReservePlayerItem(0L, "", "-")
            repeat(maxSize - adjustedLhs.size) {
                adjustedLhs.add(dummy)
            }
        } else if (maxSize > adjustedRhs.size) {
            val dummy = StatsDetailReservePlayerItem(0L, "", "-")
            repeat(maxSize - adjustedRhs.size) {
                adjustedRhs.add(dummy)
            }
        }
        // The casts rely on the adapters set in the constructor.
        val binding = binding
        (binding.lhsTeamList.adapter as ReservePlayersListAdapter).submitList(adjustedLhs)
        (binding.rhsTeamList.adapter as ReservePlayersListAdapter).submitList(adjustedRhs)
    }

}
