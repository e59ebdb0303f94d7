/*
 * Publishes the filter tab row's state by combining the tab the user picked with whether the row
 * should be shown for the latest card list. The selection lives on its own and persists while the
 * card list changes, and updateTab is the only way to change it. Until the combined flow first
 * emits, subscribers see defaultTabSelection.
 */
package jp.co.vk.ui.live_schedule.common

import com.fenberex.core.coroutine.flow.WhileSubscribedOrRetained
import jp.co.vk.model.video.VkTournamentType
import jp.co.vk.ui.live_schedule.common.item.FilterTab
import jp.co.vk.ui.live_schedule.common.item.FilterTabSelection
import jp.co.vk.ui.live_schedule.common.item.card.CardItemList
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardItem
import jp.co.vk.ui.live_schedule.local.item.LocalLiveCardListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class LiveFilterTabSettingDelegate(
    scope: CoroutineScope,
    cards: Flow<CardItemList?>,
) {
    companion object {
        private val defaultFilterTabs: List<FilterTab> = listOf(
            FilterTab.All,
            FilterTab.Follow
        )
        private val defaultTabSelection = FilterTabSelection(defaultFilterTabs, FilterTab.All)
    }

    /**
     * The selection starts on All and is never reset by changes to the card list.
     */
    private val selectedTab = MutableStateFlow(FilterTab.All)

    val tabSelection: StateFlow<FilterTabSelection>
        = combine(
            cards.map {
                val list = it as? LocalLiveCardListItem
                val item = list?.getOrNull(0) as? LocalLiveCardItem.Game
                // Only the first card is checked. If it is a Game with tournament type MeijiJingu,
                // the tabs are hidden.
                val isMeijiXIKO = item?.tournamentType == VkTournamentType.MeijiJingu
                // A null card list, a different CardItemList type or an empty list also hides the
                // tabs.
                !list.isNullOrEmpty() && !isMeijiXIKO
            },
            selectedTab
        ) { isVisible, selected ->
            FilterTabSelection(defaultFilterTabs, selected, isVisible)
        }
        .stateIn(
            scope = scope,
            started = WhileSubscribedOrRetained,
            initialValue = defaultTabSelection,
        )

    fun updateTab(tab: FilterTab) {
        selectedTab.update { tab }
    }
}
