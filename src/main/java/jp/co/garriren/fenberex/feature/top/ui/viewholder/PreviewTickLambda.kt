/*
 * Wraps a seek listener as a suspend callable that forwards each time and count together with the
 * holder's adapter position, read at call time.
 */
package jp.co.garriren.fenberex.feature.top.ui.viewholder

import org.threeten.bp.OffsetDateTime

import jp.co.garriren.fenberex.feature.top.ui.BrightcoveSeekListener

internal class PreviewTickLambda(
    private val seekListener: BrightcoveSeekListener,
    private val holder: TimelineViewHolder
) {
    suspend operator fun invoke(time: OffsetDateTime, count: Int) {
        seekListener.invoke(holder.bindingAdapterPosition, time, count)
    }
}
