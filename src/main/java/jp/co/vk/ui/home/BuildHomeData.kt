package jp.co.vk.ui.home

import jp.co.vk.ui.home.item.ArchiveVideoItem
import jp.co.vk.ui.home.item.HomeSwitchList
import jp.co.vk.ui.home.item.NewsAndVideoTab
import jp.co.vk.ui.home.item.NewsAndVideoTabSelection

/**
 * 各セクションの値から [Home.Data] を組み立てる。
 */
suspend fun buildHomeData(
    primaries: HomeViewModel.Primaries,
    pickup: PickupItemList,
    archiveVideos: List<ArchiveVideoItem>,
    switchList: HomeSwitchList,
    tab: NewsAndVideoTab,
): Home.Data = Home.Data(
    information = primaries.information,
    carousel = primaries.carousel,
    nationalTournamentLiveNotification = primaries.liveNotification,
    nationalHalftimeLive = primaries.nationalHalftimeLive,
    banner = primaries.banner,
    middleBanner = primaries.middleBanner,
    pickup = pickup,
    switchList = switchList,
    archiveVideos = archiveVideos,
    newsAndVideoTabSelection = NewsAndVideoTabSelection(
        tabs = listOf(NewsAndVideoTab.Video, NewsAndVideoTab.News),
        selected = tab,
    ),
)
