/*
 * Shows today's schedule by hosting a ComposeView that renders TodayScheduleContent inside
 * MaterialTheme, passing it the current state and the dialog itself, where the nullable click
 * callbacks live. updateState writes into Compose state, so each call recomposes the content with
 * the new value, and null is accepted.
 */
package jp.co.garriren.fenberex.feature.schedule.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import jp.co.garriren.fenberex.feature.schedule.ScheduleOfTodayState
import jp.co.garriren.fenberex.feature.schedule.item.ScheduleOfTodayItem

class TodayScheduleDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var onClickClose: (() -> Unit)? = null
    var onClickPickupItem: ((ScheduleOfTodayItem.PickupItem) -> Unit)? = null
    var onClickScheduleItem: ((ScheduleOfTodayItem.ScheduleItem) -> Unit)? = null
    var onClickNotificationItem: ((ScheduleOfTodayItem.NotificationItem) -> Unit)? = null
    /**
     * Compose state holder. Because the content lambda reads it through the delegated property,
     * any write triggers recomposition.
     */
    private val stateHolder = mutableStateOf<ScheduleOfTodayState?>(null)
    private var state by stateHolder

    internal fun updateState(state: ScheduleOfTodayState?) {
        this.state = state
    }

    init {
        val composeView = ComposeView(context).apply {
            setContent {
                MaterialTheme {
                    // The state is read here, inside composition, so later updateState calls
                    // refresh this content.
                    TodayScheduleContent(state, this@TodayScheduleDialog)
                }
            }
        }
        addView(composeView)
    }
}
