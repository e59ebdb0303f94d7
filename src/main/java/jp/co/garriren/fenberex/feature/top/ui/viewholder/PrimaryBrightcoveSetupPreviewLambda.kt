package jp.co.garriren.fenberex.feature.top.ui.viewholder

import jp.co.garriren.fenberex.feature.top.ui.PreviewTimeListener
import org.threeten.bp.OffsetDateTime

/**
 * Forwards a preview's time and volume to the listener, together with the view holder's adapter
 * position read at each call.
 */
class PrimaryBrightcoveSetupPreviewLambda(
    private val listener: PreviewTimeListener,
    private val viewHolder: PreviewViewHolder,
) {
    operator fun invoke(time: OffsetDateTime, volume: Int) {
        listener.invoke(viewHolder.bindingAdapterPosition, time, volume)
    }
}
