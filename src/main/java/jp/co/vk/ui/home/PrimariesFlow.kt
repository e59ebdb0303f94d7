/*
 * Combines six upstream flows into one HomeViewModel.Primaries, letting the status in slot 0 blank
 * out sections whose flags are off. The array order is a contract: slots 0 to 5 are cast to
 * status, information list, banner list, carousel list, tournament item and halftime item, so a
 * misordered array throws ClassCastException.
 */
package jp.co.vk.ui.home

import jp.co.vk.model.status.VkSeasonStatus
import jp.co.vk.model.status.VkStatus
import jp.co.vk.ui.home.item.HomeNationalHalftimeLiveNotificationItem
import jp.co.vk.ui.home.item.HomeNationalTournamentLiveNotificationItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class PrimariesFlow(
    private val flows: Array<Flow<*>>,
) : Flow<HomeViewModel.Primaries> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<HomeViewModel.Primaries>) {
        // combine emits nothing until every flow has emitted once, then recomputes whenever any of
        // them emits a new value.
        combine(*flows) { results ->
            val status = results[0] as VkStatus
            val highPriorityInformationDataList = results[1] as InformationItemList
            val bannerList = results[2] as BannerItemList
            val carousels = results[3] as CarouselItemList
            val nationalTournamentLiveNotificationItem = results[4] as HomeNationalTournamentLiveNotificationItem
            val nationalHalftimeLiveNotificationItem = results[5] as HomeNationalHalftimeLiveNotificationItem

            // Disabled sections become empty lists rather than null, and the middle banner reuses
            // the same banner list. So isBannerEnabled false with isMiddleBannerEnabled true fills
            // only the middle slot.
            HomeViewModel.Primaries(
                informationDataList = if (status.isNoticeEnabled) highPriorityInformationDataList else InformationItemList(),
                bannerList = if (status.isBannerEnabled) bannerList else BannerItemList(),
                carousels = if (status.isCarouselEnabled) carousels else CarouselItemList(),
                middleBannerList = if (status.isMiddleBannerEnabled) bannerList else BannerItemList(),
                nationalTournamentLiveNotificationItem = if (
                    status.seasonStatus == VkSeasonStatus.NationalTournament
                ) {
                    nationalTournamentLiveNotificationItem
                } else {
                    null
                },
                nationalHalftimeLiveNotificationItem = nationalHalftimeLiveNotificationItem,
            )
        }.collect {
            collector.emit(it)
        }
    }
}
