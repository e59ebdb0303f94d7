/*
 * Shows a batter's live figures, up to six recent at-bat results and four matchup rows in an
 * inflated layout. The init block inflates the layout and looks up each required child by ID. If
 * any child is absent, it throws a NullPointerException naming the resource; otherwise it gathers
 * the children into a BatterInfoBinding. setItem can be called again for a new item. Each call
 * rewrites the five figures, shows or hides each result cell, and refills the header and matchup
 * rows.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view.realtime

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.BatterInfoBinding
import jp.co.garriren.fenberex.databinding.RecordRowBinding
import jp.co.garriren.fenberex.databinding.ResultCellBinding
import jp.co.garriren.fenberex.databinding.ResultGridBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.stats.realtime.BatterRealtimeItem

/**
 * 打者情報
 */
@StabilityInferred(parameters = 0)
class StatsBaseballRealtimeBatterInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only at the end of init, after every lookup has succeeded; setItem reaches all
     * views through it.
     */
    private val binding: BatterInfoBinding

    /**
     * Fills one matchup row. The three value cells are restyled white and bold on every call, so
     * this replaces any colour or typeface the layout gave them.
     */
    private fun bindRecordRow(
        row: RecordRowBinding,
        item: BatterRealtimeItem.RealtimeMatchupItem,
        fallbackTitle: String,
    ) {
        // The fallback text is used only when the item's title is null.
        row.label.text = item.title ?: fallbackTitle
        row.first.run {
            text = item.first
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
        }
        row.second.run {
            text = item.second
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
        }
        row.third.run {
            text = item.third
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
        }
    }

    fun setItem(item: BatterRealtimeItem) {
        binding.run {
            average.value = item.average
            homeRun.value = item.homeRun
            runBattedIn.value = item.runBattedIn
            baseOnBalls.value = item.baseOnBalls
            steal.value = item.steal

            val cells = with(results) {
                listOf(first, second, third, fourth, fifth, sixth)
            }
            // Caps the shown results at the six cells. For example, 8 recent results fill cells 1
            // to 6 and drop the last two, while 2 results fill only cells 1 and 2.
            val visibleRecentCount = minOf(item.recentResults.size, cells.size)
            repeat(visibleRecentCount) { index ->
                val cell = cells[index]
                cell.root.isVisible = true
                // Cell numbers are 1-based positions in the list, not values taken from the item.
                cell.number.text = (index + 1).toString()
                cell.value.text = item.recentResults[index].text
            }
            // Unused cells are hidden explicitly because an earlier setItem with more results may
            // have made them visible. For example, with 2 results, cells 3 to 6 become gone.
            for (index in visibleRecentCount until cells.size) {
                cells[index].root.isGone = true
            }

            // Header titles come from string resources and are set on every call, independent of
            // the item.
            recordHeader.run {
                first.setText(R.string.stats_detail_baseball_realtime_batter_record_title_average)
                second.setText(R.string.stats_detail_baseball_realtime_batter_record_title_home_run)
                third.setText(R.string.stats_detail_baseball_realtime_batter_record_title_run_batted_in)
            }
            bindRecordRow(recordAgainstOpposingPitcher, item.versusPitcher, fallbackTitle = "vs.対戦投手")
            bindRecordRow(recordAgainstSamePitcher, item.versusSamePitcher, fallbackTitle = "vs.投")
            bindRecordRow(recordAgainstOpposingTeam, item.versusTeam, fallbackTitle = "vs.チーム")
            bindRecordRow(recordOfRecentGames, item.recentGames, fallbackTitle = "最近5試合")
        }
    }

    /**
     * Builds the exception used for each failed lookup and names the resource so a layout mismatch
     * is easy to trace.
     */
    private fun View.missingView(id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    init {
        // Inflated without attaching and then added by hand, so the inflated view itself becomes
        // binding.root.
        val view = LayoutInflater.from(context).inflate(R.layout.stats_baseball_realtime_batter_info_view, this, false)
        addView(view)

        // The six result cells are looked up inside the actions container rather than the whole
        // layout, so they must be its descendants.
        val actions = view.findViewById<ConstraintLayout>(R.id.actions) ?: throw view.missingView(R.id.actions)
        val actionResultCells = ResultGridBinding(
            root = actions,
            first = ResultCellBinding.bind(actions.findViewById(R.id.result_1) ?: throw actions.missingView(R.id.result_1)),
            second = ResultCellBinding.bind(actions.findViewById(R.id.result_2) ?: throw actions.missingView(R.id.result_2)),
            third = ResultCellBinding.bind(actions.findViewById(R.id.result_3) ?: throw actions.missingView(R.id.result_3)),
            fourth = ResultCellBinding.bind(actions.findViewById(R.id.result_4) ?: throw actions.missingView(R.id.result_4)),
            fifth = ResultCellBinding.bind(actions.findViewById(R.id.result_5) ?: throw actions.missingView(R.id.result_5)),
            sixth = ResultCellBinding.bind(actions.findViewById(R.id.result_6) ?: throw actions.missingView(R.id.result_6)),
        )
        val average = view.findViewById<StatsBaseballRealtimePlayerRecordView>(R.id.average) ?: throw view.missingView(R.id.average)
        val baseOnBalls = view.findViewById<StatsBaseballRealtimePlayerRecordView>(R.id.base_on_balls) ?: throw view.missingView(R.id.base_on_balls)
        val homeRun = view.findViewById<StatsBaseballRealtimePlayerRecordView>(R.id.home_run) ?: throw view.missingView(R.id.home_run)
        val recordRowHeader = RecordRowBinding.bind(view.findViewById(R.id.record_against_header) ?: throw view.missingView(R.id.record_against_header))
        val recordRowOpposingPitcher = RecordRowBinding.bind(view.findViewById(R.id.record_against_opposing_pitcher) ?: throw view.missingView(R.id.record_against_opposing_pitcher))
        val recordRowOpposingTeam = RecordRowBinding.bind(view.findViewById(R.id.record_against_opposing_team) ?: throw view.missingView(R.id.record_against_opposing_team))
        val recordRowSamePitcher = RecordRowBinding.bind(view.findViewById(R.id.record_against_same_dominant_side_opposing_pitcher) ?: throw view.missingView(R.id.record_against_same_dominant_side_opposing_pitcher))
        // Only checks that the container exists; the result is not kept.
        view.findViewById<LinearLayout>(R.id.record_container) ?: throw view.missingView(R.id.record_container)
        val recordDivider1 = view.findViewById<View>(R.id.record_divider_1) ?: throw view.missingView(R.id.record_divider_1)
        val recordDivider2 = view.findViewById<View>(R.id.record_divider_2) ?: throw view.missingView(R.id.record_divider_2)
        val recordDivider3 = view.findViewById<View>(R.id.record_divider_3) ?: throw view.missingView(R.id.record_divider_3)
        val recordRowRecentGames = RecordRowBinding.bind(view.findViewById(R.id.record_of_recent_games) ?: throw view.missingView(R.id.record_of_recent_games))
        val runBattedIn = view.findViewById<StatsBaseballRealtimePlayerRecordView>(R.id.run_batted_in) ?: throw view.missingView(R.id.run_batted_in)
        val steal = view.findViewById<StatsBaseballRealtimePlayerRecordView>(R.id.steal) ?: throw view.missingView(R.id.steal)

        // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
        binding = BatterInfoBinding(
            root = view as ConstraintLayout,
            results = actionResultCells,
            average = average,
            baseOnBalls = baseOnBalls,
            homeRun = homeRun,
            recordHeader = recordRowHeader,
            recordAgainstOpposingPitcher = recordRowOpposingPitcher,
            recordAgainstOpposingTeam = recordRowOpposingTeam,
            recordAgainstSamePitcher = recordRowSamePitcher,
            recordDivider1 = recordDivider1,
            recordDivider2 = recordDivider2,
            recordDivider3 = recordDivider3,
            recordOfRecentGames = recordRowRecentGames,
            runBattedIn = runBattedIn,
            steal = steal,
        )
    }
}
