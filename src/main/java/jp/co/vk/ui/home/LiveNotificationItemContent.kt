/*
 * Fills one list item with exactly one of three views, chosen by priority: the tournament live
 * notice, then the halftime live notice, then the carousel.
 */
package jp.co.vk.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import jp.co.vk.ui.home.view.CarouselPager
import jp.co.vk.ui.home.view.NationalHalftimeLiveNotification
import jp.co.vk.ui.home.view.NationalTournamentLiveNotification

internal class LiveNotificationItemContent(
    private val data: Home.Data,
    private val event: (Home.Event) -> Unit,
    private val targetHandler: TargetHandler
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val liveNotification = data.liveNotification
        val halftimeLive = data.halftimeLive

        // A tournament notification always takes priority, so the halftime notice shows only when
        // the tournament one is null, and the carousel shows only when both are null.
        when {
            liveNotification != null -> {
                NationalTournamentLiveNotification(liveNotification) {
                    // Tapping a notice emits a watch event that carries that notification from the
                    // data.
                    event(Home.Event.Tap.WatchLive(data.liveNotification))
                }
            }
            halftimeLive != null -> {
                NationalHalftimeLiveNotification(halftimeLive) {
                    event(Home.Event.Tap.WatchHalftimeLive(data.halftimeLive))
                }
            }
            else -> {
                CarouselPager(carouselList = data.carouselState, onClick = targetHandler)
            }
        }
    }
}
