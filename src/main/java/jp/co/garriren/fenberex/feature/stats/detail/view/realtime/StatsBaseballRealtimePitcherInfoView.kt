/*
 * Shows a pitcher's live figures. The constructor inflates the layout and wraps its record views
 * and three included table rows in a PitcherInfoViewBinding, and setItem copies a
 * PitcherRealtimeItem into them. Single figures go to record views through setValue. The hit, home
 * run and strike-out table gets a header row from string resources and two data rows filled by
 * bindRecordRow.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.fenberex.R
import jp.co.garriren.fenberex.databinding.PitcherInfoViewBinding
import jp.co.garriren.fenberex.databinding.RecordRowBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.stats.realtime.PitcherRealtimeItem

class StatsBaseballRealtimePitcherInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: PitcherInfoViewBinding

    init {
        // Inflated without attaching and added by hand, so the root can be cast to
        // ConstraintLayout and passed to the binding.
        val view = LayoutInflater.from(context).inflate(R.layout.stats_baseball_realtime_pitcher_info_view, this, false)
        addView(view)

        val baseOnBalls = view.requireChildView<StatsBaseballRealtimePlayerRecordView>(R.id.base_on_balls)
        val batters = view.requireChildView<StatsBaseballRealtimePlayerRecordView>(R.id.batters)
        val deadBall = view.requireChildView<StatsBaseballRealtimePlayerRecordView>(R.id.dead_ball)
        val earnedRun = view.requireChildView<StatsBaseballRealtimePlayerRecordView>(R.id.earned_run)
        val earnedRunAverage = view.requireChildView<StatsBaseballRealtimePlayerRecordView>(R.id.earned_run_average)
        val hit = view.requireChildView<StatsBaseballRealtimePlayerRecordView>(R.id.hit)
        val numberOfPitch = view.requireChildView<StatsBaseballRealtimePlayerRecordView>(R.id.number_of_pitch)
        val numberOfPitchedInnings =
            view.requireChildView<StatsBaseballRealtimePlayerRecordView>(R.id.number_of_pitched_innings)
        // The three table rows share one row layout, so each is wrapped with RecordRowBinding.bind
        // to reach its name, hit, home run and strike-out views.
        val recordAgainstHeader = RecordRowBinding.bind(view.requireChildView<View>(R.id.record_against_header))
        val recordAgainstOpposingBatter =
            RecordRowBinding.bind(view.requireChildView<View>(R.id.record_against_opposing_batter))
        val recordAgainstSameDominantSideOpposingBatter =
            RecordRowBinding.bind(view.requireChildView<View>(R.id.record_against_same_dominant_side_opposing_batter))
        // Looked up only as a presence check; a missing container throws here, but the views are
        // not kept.
        view.requireChildView<LinearLayout>(R.id.record_container_1)
        view.requireChildView<LinearLayout>(R.id.record_container_2)
        val recordDivider1 = view.requireChildView<View>(R.id.record_divider_1)
        val recordDivider3 = view.requireChildView<View>(R.id.record_divider_3)
        val runsAllowed = view.requireChildView<StatsBaseballRealtimePlayerRecordView>(R.id.runs_allowed)
        val strikeOut = view.requireChildView<StatsBaseballRealtimePlayerRecordView>(R.id.strike_out)

        binding =
            PitcherInfoViewBinding(
                view as ConstraintLayout,
                baseOnBalls,
                batters,
                deadBall,
                earnedRun,
                earnedRunAverage,
                hit,
                numberOfPitch,
                numberOfPitchedInnings,
                recordAgainstHeader,
                recordAgainstOpposingBatter,
                recordAgainstSameDominantSideOpposingBatter,
                recordDivider1,
                recordDivider3,
                runsAllowed,
                strikeOut,
            )
    }

    // Finds a required child view and fails with the missing view's resource name.
    private fun <T : View> View.requireChildView(id: Int): T =
        ViewBindings.findChildViewById(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Rewrites every view on each call, including the header labels, which are set again each
     * time.
     */
    fun setItem(item: PitcherRealtimeItem) {
        // ERA is the only value formatted here: two decimals, so 3.456 becomes "3.46", and a null
        // ERA shows "-".
        binding.earnedRunAverage.setValue(item.earnedRunAverage?.let { String.format("%.2f", it) } ?: "-")
        binding.numberOfPitch.setValue(item.numberOfPitch)
        binding.numberOfPitchedInnings.setValue(item.numberOfPitchedInnings)
        binding.batters.setValue(item.batters)
        binding.hit.setValue(item.hit)
        binding.strikeOut.setValue(item.strikeOut)
        binding.baseOnBalls.setValue(item.baseOnBalls)
        binding.deadBall.setValue(item.deadBall)
        binding.runsAllowed.setValue(item.runsAllowed)
        binding.earnedRun.setValue(item.earnedRun)

        with(binding.recordAgainstHeader) {
            hit.setText(R.string.stats_detail_baseball_realtime_pitcher_record_title_hit)
            homeRun.setText(R.string.stats_detail_baseball_realtime_pitcher_record_title_home_run)
            strikeOut.setText(R.string.stats_detail_baseball_realtime_pitcher_record_title_strike_out)
        }

        // The third argument is the label shown when the record carries no name.
        bindRecordRow(binding.recordAgainstOpposingBatter, item.opposingBatterRecord, "vs.対戦打者")
        bindRecordRow(binding.recordAgainstSameDominantSideOpposingBatter, item.sameDominantSideRecord, "vs.打")
    }

    /**
     * The parameter binding shadows the class field, so this writes only into the given row. Each
     * cell also gets white bold text on every call, overriding whatever text style the row layout
     * sets.
     */
    private fun bindRecordRow(
        binding: RecordRowBinding,
        record: PitcherRealtimeItem.PitcherRecordRow,
        fallback: String,
    ) {
        // A null name falls back to the caller's label; the cell values are assigned exactly as
        // given.
        binding.name.text = record.name ?: fallback
        binding.hit.apply {
            text = record.hit
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
        }
        binding.homeRun.apply {
            text = record.homeRun
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
        }
        binding.strikeOut.apply {
            text = record.strikeOut
            setTextColor(Color.WHITE)
            setTypeface(null, Typeface.BOLD)
        }
    }
}
