/*
 * Describes the state and input of a live schedule screen. State wraps an optional Data snapshot
 * with loading and visibility flags. Data holds the month, the selected day, the filter tab, the
 * visible cards, the prefecture filter and a required bookmark observer. Builder gathers those
 * same fields one at a time and turns them into Data. User actions and notifications come in as
 * Event values through the single event method.
 */
package jp.co.vk.ui.live_schedule

import jp.co.vk.model.VkDayId
import jp.co.vk.model.VkGameId
import jp.co.vk.model.calendar.VkCalendar
import jp.co.vk.ui.VkScreen
import jp.co.vk.ui.live_schedule.common.LiveScheduleObservableBookmark
import jp.co.vk.ui.live_schedule.common.item.FilterTab
import jp.co.vk.ui.live_schedule.common.item.FilterTabSelection
import jp.co.vk.ui.live_schedule.common.item.GameCardFilterList
import jp.co.vk.ui.live_schedule.common.item.LiveCardListState
import jp.co.vk.ui.live_schedule.common.item.LiveDayListItem
import jp.co.vk.ui.live_schedule.common.item.LiveMonthItem
import jp.co.vk.ui.live_schedule.common.item.LiveScheduleBookmarkItem
import jp.co.vk.ui.live_schedule.common.item.PrefectureSelection
import jp.co.vk.ui.live_schedule.common.item.card.CardItemList
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem

/**
 * Contract for a live schedule screen: callers pass every action to event, and the screen's
 * content is described by State and Data.
 */
interface LiveSchedule {

    /**
     * A null data means no Data snapshot exists yet, for example when a Builder returned null
     * because no bookmark observer was set; isVisible starts true and isLoading starts false.
     */
    data class State(
        val data: Data? = null,
        val isLoading: Boolean = false,
        val isVisible: Boolean = true,
    )

    /**
     * @param cardItems 現在表示されているカード
     * @param observableBookmark ブックマーク登録状態の変更を通知Observer
     */
    data class Data(
        val currentMonth: LiveMonthItem? = null,
        val currentDayOfMonthItems: LiveDayListItem? = null,
        val filterTabSelection: FilterTabSelection? = null,
        val cardItems: CardItemList? = null,
        val observableBookmark: LiveScheduleObservableBookmark,
        val isScoreVisible: Boolean = false,
        val filterList: GameCardFilterList = GameCardFilterList(),
        val cardListState: LiveCardListState = LiveCardListState.Loaded,
        val currentDayType: VkCalendar.Day.Type = VkCalendar.Day.Type.Normal,
        // 都道府県選択
        val prefectureSelection: PrefectureSelection = PrefectureSelection(emptyList()),
        // 地方エリア展開
        val expandedRegionSelector: Boolean = false,
    ) {

        /**
         * Mutable counterpart of Data: each property starts at the same default Data uses, so
         * properties left unset end up exactly as Data's own defaults.
         */
        class Builder {
            var currentMonth: LiveMonthItem? = null
            var currentDayOfMonthItems: LiveDayListItem? = null
            var filterTabSelection: FilterTabSelection? = null
            var cardItems: CardItemList? = null
            /**
             * Nullable here although Data requires it; while it stays null, build produces no Data
             * at all.
             */
            var observableBookmark: LiveScheduleObservableBookmark? = null
            var isScoreVisible: Boolean = false
            /**
             * Every Builder gets its own new GameCardFilterList and empty PrefectureSelection;
             * builders share no default instance.
             */
            var filterList: GameCardFilterList = GameCardFilterList()
            var cardListState: LiveCardListState = LiveCardListState.Loaded
            var currentDayType: VkCalendar.Day.Type = VkCalendar.Day.Type.Normal
            var prefectureSelection: PrefectureSelection = PrefectureSelection(emptyList())
            var expandedRegionSelector: Boolean = false

            /**
             * The elvis with return null sits inside the constructor's argument list, so a missing
             * observableBookmark exits build before Data is created. For example, a builder with
             * cardItems set but no observableBookmark yields null; once the observer is set, the
             * same builder yields a Data carrying cardItems and the defaults for everything else.
             * The result is a new Data built from the builder's current values.
             */
            fun build(): Data? {
                return Data(
                    currentMonth = currentMonth,
                    currentDayOfMonthItems = currentDayOfMonthItems,
                    filterTabSelection = filterTabSelection,
                    cardItems = cardItems,
                    observableBookmark = observableBookmark ?: return null,
                    isScoreVisible = isScoreVisible,
                    filterList = filterList,
                    cardListState = cardListState,
                    currentDayType = currentDayType,
                    prefectureSelection = prefectureSelection,
                    expandedRegionSelector = expandedRegionSelector
                )
            }
        }
    }

    /**
     * Single entry point for all screen inputs: navigation, filtering, visibility changes,
     * measurement taps and card taps all arrive as Event subtypes.
     */
    fun event(e: Event)

    /**
     * Being sealed, every subtype is known at compile time, so a when over Event can be
     * exhaustive. The subtypes are data classes or data objects compared by value, except
     * ToggleLocalCardBookmarkRegistration. That one is a plain class, so two instances with the
     * same item and bookmark are not equal.
     */
    sealed interface Event {
        /** 前の月に切り替え */
        data object ToPrevMonth : Event

        /** 次の月に切り替え */
        data object ToNextMonth : Event

        /** 特定の日に切り替え */
        data class SelectDay(
            val dayId: VkDayId,
        ) : Event

        /** 特定のフィルターに絞り込み */
        data class SelectFilterTab(
            val tab: FilterTab,
        ) : Event

        /** 現在の画面を通知 */
        data class SetCurrentScreen(val screen: VkScreen) : Event

        /** 都道府県選択 */
        data class SelectPrefecture(
            val name: String,
            val position: Int,
            val total: Int,
        ) : Event

        /** 都道府県選択解除 */
        data object ClearPrefecture : Event

        /** フォロー選択を開く */
        data class OpenFollowChooser(
            val fromRecommend: Boolean,
        ) : Event

        /** スコア表示の切り替え */
        data class SetScoreVisibility(
            val isVisible: Boolean,
        ) : Event

        /** 再生中のライブIDを通知 */
        data class SetPlayingLiveId(
            val playingLiveId: VkGameId?,
        ) : Event

        /** Live Schedule の可視状態を通知 */
        data class NotifyScreenVisibility(
            val isVisible: Boolean,
        ) : Event

        /** 地域展開 */
        data class ExpandRegionSelector(
            val expand: Boolean,
        ) : Event

        /** 地域フィルタタップ時の計測 */
        data class RegionFilterTap(
            val fromScreen: String,
            val date: String,
            val region: String,
            val prefecture: String,
            val total: Int
        ) : Event

        /** 都道府県選択チップタップ */
        data class SelectedRegionFilterTap(
            val fromScreen: String,
            val date: String,
            val prefecture: String,
        ) : Event

        /** 地域選択ボタンタップの計測 */
        data class RegionSelectButtonTap(
            val fromScreen: String,
            val date: String,
            val prefectures: String,
            val total: Int
        ) : Event

        /** 地域選択解除タップの計測 */
        data class RegionClearTap(
            val fromScreen: String,
            val date: String,
            val prefectures: String,
            val total: Int
        ) : Event

        /** ローカルカードタップの通知 */
        data class TapLocalCard(
            val item: LocalLiveCardItem,
        ) : Event

        /** ローカルカードのハイライトタップの通知 */
        data class TapCardHighlight(
            val item: LocalLiveCardItem
        ) : Event

        /** ローカルカードブックマークタップの通知 */
        class ToggleLocalCardBookmarkRegistration(
            val item: LocalLiveCardItem.Game,
            val bookmark: LiveScheduleBookmarkItem?,
        ) : Event

        /** カードリストの再読み込みの通知 */
        data object ReloadSelectedDay : Event
    }
}
