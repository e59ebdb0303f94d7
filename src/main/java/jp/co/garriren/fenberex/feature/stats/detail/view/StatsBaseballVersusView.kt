/*
 * Shows a baseball matchup card built from a StreaksEvent: the title line, a timestamp of when the
 * content was bound, the status, each team's name, record and score, and the inning score board.
 * The constructor inflates the layout, and the refresh button forwards taps to onRefreshListener
 * only while refreshEnabled is true. setItem keeps the last bound event and skips rebinding when
 * the new one is equal. A null event only hides the information container and leaves the cached
 * event in place.
 */
package jp.co.garriren.fenberex.feature.stats.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.fenberex.R

import jp.co.garriren.fenberex.databinding.StatsBaseballVersusViewBinding
import jp.co.garriren.fenberex.feature.stats.detail.item.StreaksEvent

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class StatsBaseballVersusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned once in init from the inflated child, so every view lookup goes through it.
     */
    private val binding: StatsBaseballVersusViewBinding

    /**
     * Called from the refresh button's click handler; null means taps do nothing.
     */
    var onRefreshListener: (() -> Unit)? = null

    var refreshEnabled: Boolean

    init {
        // Inflated with attachToRoot false, so addView must attach it, and bind needs this
        // returned root.
        val holder = LayoutInflater.from(context).inflate(R.layout.stats_baseball_versus_view, this, false)
        addView(holder)
        binding = StatsBaseballVersusViewBinding.bind(holder)

        // Starts enabled; callers can set it false to make the refresh button ignore taps without
        // removing the listener.
        refreshEnabled = true

        binding.refresh.setOnClickListener {
            // Taps are ignored while refreshing is disabled
            if (refreshEnabled) {
                onRefreshListener?.invoke()
            }
        }
    }

    /**
     * Uses the device clock in the default time zone, so the text shows when the card was last
     * bound, not when the data was produced.
     */
    private fun getCurrentDateTime(): String {
        val now = LocalDateTime.now()

        // Characters outside the ASCII letters are copied literally, so the suffix after the
        // seconds is printed as written.
        val formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss 更新")

        return formatter.format(now)
    }

    /**
     * INVISIBLE rather than GONE keeps the record's space, so the layout does not shift when a
     * team has no record; the string resource receives wins, losses and draws in that order.
     */
    fun setRecordText(textView: TextView, record: StreaksEvent.Record?) {
        if (record != null) {
            textView.visibility = View.VISIBLE
            textView.text = resources.getString(
                R.string.stats_detail_baseball_vs_card_record,
                record.winTimes,
                record.loseTimes,
                record.drawTimes
            )
        } else {
            textView.visibility = View.INVISIBLE
        }
    }

    /**
     * Last event actually bound; it is compared against each new event to avoid redrawing
     * identical content.
     */
    private var item: StreaksEvent? = null
    fun setItem(item: StreaksEvent?) {
        if (item != null) {
            // Shown before the equality check so that an event hidden by a null call becomes
            // visible again even when it is unchanged and the rebind is skipped.
            binding.informationContainer.visibility = View.VISIBLE
            // Compared with equals; an equal event keeps the existing text, including the old
            // update timestamp.
            if (this.item != item) {
                with(binding) {
                    informationContainer.visibility = View.VISIBLE

                    datePlace.text = buildString {
                        append(item.title)
                        append(" ")
                        append(item.subtitle)
                    }

                    updateDatetime.text = getCurrentDateTime()

                    status.text = item.header.title

                    with(item.lhs) {
                        lhsTeamName.text = name
                        setRecordText(binding.lhsTeamRecord, record)
                        lhsScore.text = score.toString()
                        // The score text is always set but stays invisible until the game is
                        // marked finished.
                        lhsScore.visibility = if (item.finished) View.VISIBLE else View.INVISIBLE
                    }

                    with(item.rhs) {
                        rhsTeamName.text = name
                        setRecordText(binding.rhsTeamRecord, record)
                        rhsScore.text = score.toString()
                        rhsScore.visibility = if (item.finished) View.VISIBLE else View.INVISIBLE
                    }

                    // The inning list goes to the score board view only when the event changed.
                    scoreBoard.bindScoreBoard(item.innings)
                }

                // Cached only after a full bind, so a later equal event is treated as already
                // shown.
                this.item = item
            }
        } else {
            binding.informationContainer.visibility = View.INVISIBLE
        }
    }
}
