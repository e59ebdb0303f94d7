/*
 * Exposes a home notification item for the live with the fixed id live_halftime. The item is
 * present only while that live's game status is DuringGame, and it is null otherwise. An
 * extra-live observer fed by the repository's getExtraLive does the watching, and startObserve and
 * stopObserve forward to it.
 */
package jp.co.vk.ui.home

import jp.co.vk.model.VkExtraLiveId
import jp.co.vk.repository.VkExtraLiveRepository
import jp.co.vk.ui.common_compose.GameStatus
import jp.co.vk.ui.home.item.HomeNationalHalftimeLiveNotificationItem
import jp.co.vk.ui.home.item.mapHomeNationalHalftimeLiveNotificationItem
import jp.co.vk.ui.video.extra_live.ExtraLiveVideoInfoObserverDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HomeNationalHalftimeLiveObserverDelegate(
    viewModelScope: CoroutineScope,
    extraLiveRepo: VkExtraLiveRepository,
    imageUrlProvider: () -> String,
) {
    private val targetLiveId = VkExtraLiveId("live_halftime")
    private val _extraLiveObserver = ExtraLiveVideoInfoObserverDelegate(
        viewModelScope,
        extraLiveRepo::getExtraLive,
    )
    val nationalHalftimeLive: Flow<HomeNationalHalftimeLiveNotificationItem?> =
        _extraLiveObserver.getExtraLiveDetail().map {
            when (it?.gameStatus) {
                // imageUrlProvider is called on each mapped emission, so the item uses the URL
                // current at that moment.
                GameStatus.DuringGame -> it?.mapHomeNationalHalftimeLiveNotificationItem(imageUrlProvider())
                else -> null
            }
        }

    fun startObserve() {
        _extraLiveObserver.startObserve(targetLiveId)
    }

    fun stopObserve() {
        _extraLiveObserver.stopObserve()
    }
}
