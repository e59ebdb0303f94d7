/*
 * Turns taps on the live schedule into analytics events and passes each one to VkAnalyticsSender.
 * The screen and filter tab are read from the two StateFlows at the moment of each call, so every
 * event carries the current state. Day, filter, follow, score-switch, card and bookmark events are
 * silently dropped when getAnalyticsScreen returns null. Region events skip that check and take
 * their screen name as an argument. Card titles and subtitles are chosen by the LocalLiveCardItem
 * variant.
 */
package jp.co.vk.ui.live_schedule.common

import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.live_schedule.common.item.FilterTab
import jp.co.vk.ui.live_schedule.common.item.FilterTabSelection
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.util.analytics.Param
import jp.co.vk.ui.util.analytics.VkAnalyticsEvent
import jp.co.vk.ui.util.analytics.VkAnalyticsSender
import kotlinx.coroutines.flow.StateFlow

class LiveEventSenderDelegate(
    private val analytics: VkAnalyticsSender,
    private val screen: StateFlow<VkScreen?>,
    private val filterTab: StateFlow<FilterTabSelection>,
) {

    fun sendTapDayEvent(dayId: String) {
        // Returns before anything is sent when the current screen is null or has no analytics
        // mapping.
        val screen = getAnalyticsScreen() ?: return
        val tab = getAnalyticsFilter()
        analytics.sendEvent(
            VkAnalyticsEvent.TapScheduleDate(
                screen = screen,
                tab = tab,
                date = dayId,
            )
        )
    }

    fun sendTapOpenFilterEvent() {
        val screen = getAnalyticsScreen() ?: return
        analytics.sendEvent(VkAnalyticsEvent.TapOpenFilter(screen))
    }

    fun sendTapOpenFollowAreaAndSchoolEvent() {
        val screen = getAnalyticsScreen() ?: return
        analytics.sendEvent(VkAnalyticsEvent.TapOpenFollowAreaAndSchool(screen))
    }

    fun sendTapChangeFollowAreaAndSchoolEvent() {
        val screen = getAnalyticsScreen() ?: return
        analytics.sendEvent(VkAnalyticsEvent.TapChangeFollowAreaAndSchool(screen))
    }

    fun sendTapScoreVisibilitySwitch(isVisible: Boolean) {
        val screen = getAnalyticsScreen() ?: return
        val tab = getAnalyticsFilter()
        analytics.sendEvent(
            VkAnalyticsEvent.TapScoreSwitch(
                screen = screen,
                tab = tab,
                isVisible = isVisible,
            )
        )
    }

    /**
     * When type is left out, the event is sent with a null type.
     */
    fun sendTapCardEvent(item: LocalLiveCardItem, type: Param.CardType? = null) {
        val screen = getAnalyticsScreen() ?: return
        val tab = getAnalyticsFilter()
        // The subtitle sent with this event is always roundTitle, even for Other cards, whereas
        // bookmark events send an empty subtitle for Other cards.
        val title = getLiveCardAnalyticsTitle(item)
        analytics.sendEvent(
            VkAnalyticsEvent.TapGameCard(
                screen = screen,
                tab = tab,
                gameId = item.id.value,
                title = title,
                subTitle = item.roundTitle,
                type = type,
            )
        )
    }

    fun sendAddBookmarkEvent(item: LocalLiveCardItem) {
        val screen = getAnalyticsScreen() ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapAddBookmark(
                screen = screen,
                target = item.id.value,
                title = getLiveCardAnalyticsTitle(item),
                subTitle = getLiveCardAnalyticsSubTitle(item),
            )
        )
    }

    fun sendRemoveBookmarkEvent(item: LocalLiveCardItem) {
        val screen = getAnalyticsScreen() ?: return
        analytics.sendEvent(
            VkAnalyticsEvent.TapRemoveBookmark(
                screen = screen,
                target = item.id.value,
                title = getLiveCardAnalyticsTitle(item),
                subTitle = getLiveCardAnalyticsSubTitle(item),
            )
        )
    }


    fun sendRegionSelectButtonTap(
        fromScreen: String,
        date: String,
        prefectures: String,
        total: Int,
    ) {
        // Neither screen nor filterTab is read here, so this is sent even on screens that
        // getAnalyticsScreen maps to null.
        analytics.sendEvent(
            VkAnalyticsEvent.RegionSelectButtonTap(
                fromScreen,
                date,
                prefectures,
                total
            )
        )
    }

    fun sendRegionFilterTap(
        fromScreen: String,
        date: String,
        region: String,
        prefecture: String,
        total: Int,
    ) {
        analytics.sendEvent(
            VkAnalyticsEvent.RegionFilterTap(
                fromScreen,
                date,
                region,
                prefecture,
                total
            )
        )
    }

    // 全て解除ボタン
    fun sendRegionClearTap(
        fromScreen: String,
        date: String,
        prefectures: String,
        total: Int,
    ) {
        analytics.sendEvent(
            VkAnalyticsEvent.RegionClearTap(
                fromScreen,
                date,
                prefectures,
                total
            )
        )
    }

    // 都道府県タップ（"東京" など）
    fun sendRegionFilterTap(fromScreen: String, date: String, prefecture: String) {
        // This three-argument overload sends SelectedRegionFilterTap, which is a different event
        // from the five-argument sendRegionFilterTap.
        analytics.sendEvent(
            VkAnalyticsEvent.SelectedRegionFilterTap(fromScreen, date, prefecture)
        )
    }

    /**
     * Live and ExtraLive both report as Param.Screen.Live, and any other screen or null gives
     * null, which makes callers skip the event.
     */
    private fun getAnalyticsScreen(): Param.Screen? {
        return when (screen.value) {
            VkScreen.Home -> Param.Screen.Home
            VkScreen.Live, VkScreen.ExtraLive -> Param.Screen.Live
            VkScreen.Vod -> Param.Screen.Vod
            VkScreen.Archive -> Param.Screen.Archive
            else -> null
        }
    }

    /**
     * The when has no else branch, so any new FilterTab value needs a branch here before this
     * compiles.
     */
    private fun getAnalyticsFilter(): Param.Tab {
        return when (filterTab.value.selected) {
            FilterTab.All -> Param.Tab.All
            FilterTab.Follow -> Param.Tab.Follow
        }
    }

    /**
     * For a Game, the title joins the two team names with " - ". A missing team renders as "null",
     * so team1 named A with no team2 gives "A - null".
     */
    private fun getLiveCardAnalyticsTitle(item: LocalLiveCardItem): String {
        return when (item) {
            is LocalLiveCardItem.Game -> "${item.team1?.name} - ${item.team2?.name}"
            is LocalLiveCardItem.Other -> item.roundTitle
        }
    }

    /**
     * Other cards have no second line of text, so their subtitle is an empty string.
     */
    private fun getLiveCardAnalyticsSubTitle(item: LocalLiveCardItem): String {
        return when (item) {
            is LocalLiveCardItem.Game -> item.roundTitle
            is LocalLiveCardItem.Other -> ""
        }
    }
}
