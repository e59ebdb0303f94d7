/*
 * Turns each day schedule from upstream into the overlay item for its first on-air game, or null,
 * by passing every value through a CurrentPlayingGameCollector.
 */
package jp.co.vk.ui.video.archive.national

import jp.co.vk.model.schedule.LiveDaySchedule
import jp.co.vk.ui.video.archive.national.item.ArchiveMultiAnglePlayerOverlayItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collection wraps the downstream in its own CurrentPlayingGameCollector, so collections never share
 * state.
 */
internal class CurrentPlayingGameFlow(private val upstream: Flow<@JvmSuppressWildcards LiveDaySchedule?>) :
    Flow<@JvmSuppressWildcards ArchiveMultiAnglePlayerOverlayItem?> {
    override suspend fun collect(collector: FlowCollector<ArchiveMultiAnglePlayerOverlayItem?>) {
        // Nothing runs until downstream collects, and each upstream value yields one emission, in
        // order.
        upstream.collect(
            CurrentPlayingGameCollector(
                collector
            )
        )
    }
}
