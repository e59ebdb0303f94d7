/*
 * Declares a contract in which one event method receives every user action and visibility signal,
 * while State pairs optional content with loading and error flags. Data gathers the content
 * sections: nullable fields may be absent, and list wrappers default to a freshly constructed
 * instance.
 */
package jp.co.vk.ui.home

import jp.co.vk.ui.home.item.ArchiveVideoItem
import jp.co.vk.ui.home.item.HomeNationalHalftimeLiveNotificationItem
import jp.co.vk.ui.home.item.HomeNationalTournamentLiveNotificationItem
import jp.co.vk.ui.home.item.HomeSwitchList
import jp.co.vk.ui.home.item.NewsAndVideoTabSelection
import jp.co.vk.ui.home.item.NewsItem
import jp.co.vk.ui.home.item.VodGroupItem

interface Home {
    fun event(e: Event)

    /**
     * data stays null until content exists; isLoading and isError are independent, so nothing here
     * stops both being true at once.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isError: Boolean = false,
    )

    data class Data(
        val informationState: InformationItemList = InformationItemList(),
        val carouselState: CarouselItemList = CarouselItemList(),
        val liveNotification: HomeNationalTournamentLiveNotificationItem? = null,
        val halftimeLive: HomeNationalHalftimeLiveNotificationItem? = null,
        val bannerState: BannerItemList = BannerItemList(),
        val middleBannerList: BannerItemList = BannerItemList(),
        val pickupState: PickupItemList = PickupItemList(),
        val switchList: HomeSwitchList? = null,
        val archiveVideoList: List<ArchiveVideoItem>,
        val filterTabSelection: NewsAndVideoTabSelection? = null,
    )

    /**
     * Event is not sealed, so a when over Event needs an else branch, unlike a when over Tap.
     */
    interface Event {
        object Reload : Event

                // Tap is sealed, so a when over its subtypes can be exhaustive without an else
                // branch.
                sealed interface Tap : Event {
        data class Notice(val target: String, val title: String) : Tap
        data class VodPlayList(val item: VodGroupItem) : Tap
        data class ArchiveVideo(val target: String, val title: String, val subTitle: String) : Tap


        data class Carousel(val target: String, val title: String) : Tap
        data class Banner(val target: String, val title: String) : Tap
        data class Pickup(val target: String, val title: String) : Tap
        data class WatchLive(val item: HomeNationalTournamentLiveNotificationItem) : Tap
        data class WatchHalftimeLive(val item: HomeNationalHalftimeLiveNotificationItem) : Tap
    }

        data class ChangeSwitchList(val type: HomeSwitchList.Type) : Event
        data class ShowMore(val selectedType: HomeSwitchList.Type) : Event

        // category is nullable, so any handler must accept a target that arrives without a
        // category.
        data class NavigateToVodCategory(val category: String?, val target: String) : Event
        data class NavigateToVideoSeries(val movieId: String, val movieListId: String, val url: String) : Event
        data class NavigateToNationalSeries(val url: String, val movieListId: String) : Event
        data class ShowNews(val item: NewsItem) : Event
        // Page and screen visibility are reported as separate events, each carrying its own flag.
        data class SetPageShow(val isShowing: Boolean) : Event
                data class SetScreenShow(val isShowing: Boolean) : Event
    }
}
